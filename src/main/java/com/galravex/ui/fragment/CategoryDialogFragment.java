package com.galravex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.CategoryPickerAdapter;

import callback.CategoryListener;
import listener.Notifier;

import com.galravex.R;
import com.galravex.model.Category;

import saving.db.CategoryRepository;

import io.realm.Realm;

import java.util.List;

import editor.ListPresenter;
import app.base.RealmHost;

/**
 * Category dialog
 */
public class CategoryDialogFragment extends DialogFragment {

  public CategoryListener<Category> callback;

  public CategoryPickerAdapter adapter;

  public ListPresenter presenter;

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    try {
      // The cast checks only the raw CategoryListener type, since the type argument is erased. A
      // host that does not implement it fails here with a message naming the context.
      callback = (CategoryListener<Category>) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString()
          + " must implement CategoryListener<Category>");
    }
  }

  public final Notifier<Category> listener =
      new Notifier<Category>() {

        @Override
        public void onItemsLoaded(List<Category> list) {
          // The list is replaced rather than appended to, so repeated loads never duplicate rows.
          // An empty result leaves the picker empty.
          adapter.categories.clear();
          adapter.categories.addAll(list);
          adapter.notifyDataSetChanged();
        }
      };

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // set theme
    setStyle(STYLE_NO_FRAME, R.style.CategoryDialog);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.category_dialog, container, false);
    RecyclerView rvCategories = view.findViewById(R.id.recycler_view_category);
    rvCategories.setLayoutManager(new LinearLayoutManager(getContext()));
    // Whatever getActivity() returns must implement RealmHost, or this cast throws
    // ClassCastException.
    RealmHost provider = (RealmHost) getActivity();

    Realm realm = provider.getRealm();
    final CategoryRepository repository = new CategoryRepository(realm);
    presenter = new ListPresenter(repository, listener);

    // The adapter receives the callback that onAttach stored. If onAttach has not run yet, it
    // receives null.
    adapter = new CategoryPickerAdapter(callback, this);
    rvCategories.setAdapter(adapter);
    return view;
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Every call to onResume reloads all categories, so changes made elsewhere appear the next
    // time onResume runs. The raw List is passed on unchecked as List<Category>.
    List list = presenter.store.loadAll();
    presenter.notifier.onItemsLoaded(list);
  }
}
