/*
 * Holds typed references to the four views of the item_recycler_entity layout, plus a Dream view
 * model, and offers static factories that inflate that layout or bind an existing view to it. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.item_recycler_entity. Subclasses must implement setViewModel, while getViewModel
 * returns whatever that setter last stored in mViewModel.
 */
package com.brarelin.babydreamtracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brarelin.babydreamtracker.R;
import com.brarelin.babydreamtracker.database.Dream;

public abstract class ItemRecyclerEntityBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView name;

  @Bindable
  protected Dream mViewModel;

  /**
   * The view references arrive already resolved by the subclass, and _localFieldCount is handed to
   * ViewDataBinding unchanged.
   */
  protected ItemRecyclerEntityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, TextView description, ImageView logo, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.description = description;
    this.logo = logo;
    this.name = name;
  }

  public abstract void setViewModel(@Nullable Dream viewModel);

  @Nullable
  public Dream getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemRecyclerEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecyclerEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater rules, a non-null root with attachToRoot false supplies only layout
    // parameters, while attachToRoot true also adds the inflated view to root.
    return ViewDataBinding.<ItemRecyclerEntityBinding>inflateInternal(inflater, R.layout.item_recycler_entity, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRecyclerEntityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecyclerEntityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the new view gets no parent layout parameters and is left
    // unattached.
    return ViewDataBinding.<ItemRecyclerEntityBinding>inflateInternal(inflater, R.layout.item_recycler_entity, null, false, component);
  }

  @NonNull
  public static ItemRecyclerEntityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRecyclerEntityBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns the base ViewDataBinding type, so the result is cast to this
    // class.
    return (ItemRecyclerEntityBinding)bind(component, view, R.layout.item_recycler_entity);
  }
}
