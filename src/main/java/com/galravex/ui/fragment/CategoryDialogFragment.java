package com.galravex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.m;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.CategoryPickerAdapter;

import callback.ItemListCallback;
import callback.ItemListener;

import com.galravex.R;
import com.galravex.model.Category;

import saving.db.CategoryRepository;

import io.realm.Realm;

import java.util.List;

import editor.GoalEditorDependencies;
import provider.RealmProvider;

/**
 * Category dialog
 */
public class CategoryDialogFragment extends m {

  public ItemListCallback<Category> callback;

  public CategoryPickerAdapter adapter;

  public GoalEditorDependencies presenter;

  @Override
  public final void D(Context context) {
    super.D(context);
    try {
      // The cast checks only the raw ItemListCallback type, since the type argument is erased. A
      // host that does not implement it fails here with a message naming the context.
      callback = (ItemListCallback<Category>) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement ItemListCallback<Category>");
    }
  }

  public final ItemListener<Category> listener =
      new ItemListener<Category>() {

        @Override
        public void onItemsLoaded(List<Category> list) {
          // The list is replaced rather than appended to, so repeated loads never duplicate rows.
          // An empty result leaves the picker empty.
          adapter.categories.clear();
          adapter.categories.addAll(list);
          adapter.d();
        }
      };

  @Override
  public final void E(Bundle savedInstanceState) {
    super.E(savedInstanceState);
    // set theme
    m0(2, R.style.CategoryDialog);
  }

  @Override
  public final View G(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.category_dialog, container, false);
    RecyclerView rvCategories = view.findViewById(R.id.recycler_view_category);
    rvCategories.setLayoutManager(new LinearLayoutManager(s()));
    // Whatever p() returns must implement RealmProvider, or this cast throws ClassCastException.
    RealmProvider provider = (RealmProvider) p();

    Realm realm = provider.getRealm();
    final CategoryRepository repository = new CategoryRepository(realm);
    presenter = new GoalEditorDependencies(repository, listener);

    // The adapter receives the callback that D stored. If D has not run yet, it receives null.
    adapter = new CategoryPickerAdapter(callback, this);
    rvCategories.setAdapter(adapter);
    return view;
  }

  @Override
  public final void P() {
    super.P();
    // Every call to P reloads all categories, so changes made elsewhere appear the next time P
    // runs. The raw List is passed on unchecked as List<Category>.
    List list = presenter.repository.findAll();
    presenter.listener.onItemsLoaded(list);
  }
}
