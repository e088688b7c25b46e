/*
 * Tells the data binding runtime which binding class belongs to a layout, and converts tags and
 * property ids back to layout ids and names. getDataBinder narrows a resource id to a local number
 * through INTERNAL_LAYOUT_ID_LOOKUP, then requires the root view's tag to match before building
 * ItemRecyclerEntityBindingImpl. getLayoutId and convertBrIdToString read the nested tables, and
 * each table is filled once in a static block. Only item_recycler_entity is known, and every other
 * layout gets null or 0.
 */
package com.brarelin.babydreamtracker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brarelin.babydreamtracker.databinding.ItemRecyclerEntityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ITEMRECYCLERENTITY = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.brarelin.babydreamtracker.R.layout.item_recycler_entity, LAYOUT_ITEMRECYCLERENTITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for a missing key and local numbers start at 1, so a layout not
    // in the table falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMRECYCLERENTITY: {
          // Only this exact string passes; any other non-null tag throws below rather than
          // returning null.
          if ("layout/item_recycler_entity_0".equals(tag)) {
            return new ItemRecyclerEntityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recycler_entity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout here has a merge root, so none binds to several views.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag gives 0, as null does, which matches the missing-layout value of the table
    // above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 5 give null, as SparseArray.get does for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // databinding-runtime 9.0.0 holds no library mapper (no baseAdapters), so none is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "finishDate");
      sKeys.put(2, "finished");
      sKeys.put(3, "name");
      sKeys.put(4, "startDate");
      sKeys.put(5, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/item_recycler_entity_0", com.brarelin.babydreamtracker.R.layout.item_recycler_entity);
    }
  }
}
