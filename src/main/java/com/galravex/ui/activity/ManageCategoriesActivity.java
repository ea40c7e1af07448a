/*
 * Lists all categories and opens AddEditCategoryActivity for the one tapped. A ListPresenter holds
 * a CategoryRepository and the categoriesCallback notifier. Each onStart loads every category and
 * pushes them through the notifier, which replaces the adapter's contents and refreshes the view.
 * The list is therefore rebuilt whenever the screen becomes visible, including on return from the
 * editor. The add button's clicks go to an ActionClickListener.
 */
package com.galravex.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galravex.R;
import com.galravex.model.Category;

import java.util.List;

import ui.adapter.CategoryAdapter;
import base.BaseActivity;
import click.ActionClickListener;
import editor.ListPresenter;
import listener.Notifier;

import saving.db.CategoryRepository;

import io.realm.RealmObject;

public class ManageCategoriesActivity extends BaseActivity implements CategoryAdapter.CategoryListener {
    public static final int NO_ID = 0;
    public CategoryAdapter categoryAdapter;
    public RecyclerView categoryRecyclerView;
    public ListPresenter categoryPresenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_category);
        setToolbarTitle(getString(R.string.title_manage_categories));

        // categoriesCallback is a field initializer, so it already exists when onCreate passes it
        // here.
        categoryPresenter = new ListPresenter(new CategoryRepository(getRealm()), categoriesCallback);

        categoryRecyclerView = findViewById(R.id.category_recycler_view);
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(this);
        categoryRecyclerView.setAdapter(categoryAdapter);

        final FloatingActionButton addCategoryAction = findViewById(R.id.button_add_category);
        addCategoryAction.setOnClickListener(new ActionClickListener(4, this));
    }

    @Override
    public final void onStart() {
        super.onStart();
        final List<Category> categories = categoryPresenter.store.loadAll();
        categoryPresenter.notifier.onItemsLoaded(categories);
    }

    public final Notifier<Category> categoriesCallback = new Notifier<Category>() {
        @Override
        public final void onItemsLoaded(List<Category> categories) {
            // Clearing before adding keeps repeated onStart calls from stacking duplicate rows.
            categoryAdapter.categories.clear();
            categoryAdapter.categories.addAll(categories);
            categoryAdapter.notifyDataSetChanged();
        }
    };

    /**
     * A tapped row opens the category form in edit mode for that category.
     */
    @Override
    public final void onItemClick(RealmObject object) {
        Intent intent = new Intent(this, AddEditCategoryActivity.class);
        // Only the id is passed; the form treats an id of 0 as no category and would open in add
        // mode.
        intent.putExtra("CATEGORY_ID", ((Category) object).getId());
        startActivity(intent);
    }
}
