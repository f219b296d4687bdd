/*
 * Maps inflated layouts to their data-binding classes. A static table turns each of thirteen
 * layout resource ids into a case number from 1 to 13. getDataBinder looks the id up, requires the
 * root view's tag to read "layout/<name>_0", and constructs the matching binding class; layouts
 * outside the table return null. collectDependencies supplies one further mapper from the base
 * adapters library.
 */
package com.dorbevan.parqyt;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dorbevan.parqyt.binding.AvailabilityBindingImpl;
import com.dorbevan.parqyt.binding.CardBinding;
import com.dorbevan.parqyt.binding.AddPaymentMethodBinding;
import com.dorbevan.parqyt.binding.ForgotPasswordBinding;
import com.dorbevan.parqyt.binding.LoginBinding;
import com.dorbevan.parqyt.binding.MapSearchBindingImpl;
import com.dorbevan.parqyt.binding.AccountSelectionBinding;
import com.dorbevan.parqyt.binding.PhoneVerificationBindingImpl;
import com.dorbevan.parqyt.binding.ProfileBindingImpl;
import com.dorbevan.parqyt.binding.SignupBinding;
import com.dorbevan.parqyt.binding.SpaceDetailBindingImpl;
import com.dorbevan.parqyt.binding.FilterBinding;
import com.dorbevan.parqyt.binding.VerifyPinBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 13 matches the thirteen entries below; the case numbers serve only as keys for the
   * switch in getDataBinder.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(13);

  static {
    layoutIdMap.put(R.layout.activity_account_selection, 1);
    layoutIdMap.put(R.layout.activity_add_payment_method, 2);
    layoutIdMap.put(R.layout.activity_filter, 3);
    layoutIdMap.put(R.layout.activity_forgot_password, 4);
    layoutIdMap.put(R.layout.activity_login, 5);
    layoutIdMap.put(R.layout.activity_otp, 6);
    layoutIdMap.put(R.layout.activity_save_card, 7);
    layoutIdMap.put(R.layout.activity_sign_up, 8);
    layoutIdMap.put(R.layout.activity_user_profile, 9);
    layoutIdMap.put(R.layout.activity_verify_phone_number, 10);
    layoutIdMap.put(R.layout.fragment_park, 11);
    layoutIdMap.put(R.layout.popup_filter, 12);
    layoutIdMap.put(R.layout.update_event_fragment, 13);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so 0 means "not a layout this mapper knows",
    // which is why the case numbers start at 1.
    int id = layoutIdMap.get(layoutId);
    if(id > 0) {
      // The tag is the marker written on the layout's root view. A mismatch such as
      // "layout/activity_login_1" for activity_login throws rather than building a binding over a
      // different view hierarchy.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Some class names differ from their layout names: activity_otp builds VerifyPinBinding and
      // update_event_fragment builds SpaceDetailBindingImpl. This switch is where those pairings
      // are recorded.
      switch(id) {
        case  1: {
          if("layout/activity_account_selection_0".equals(tag)) {
            return new AccountSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_selection is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_add_payment_method_0".equals(tag)) {
            return new AddPaymentMethodBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_payment_method is invalid. Received: " + tag);
        }
        case  3: {
          // activity_filter yields FilterBinding, and FilterActivity stores the result in a
          // FilterBindingBase field, so the two types have to stay compatible.
          if("layout/activity_filter_0".equals(tag)) {
            return new FilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_forgot_password_0".equals(tag)) {
            return new ForgotPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/activity_otp_0".equals(tag)) {
            return new VerifyPinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otp is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/activity_save_card_0".equals(tag)) {
            return new CardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_save_card is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/activity_sign_up_0".equals(tag)) {
            return new SignupBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/activity_user_profile_0".equals(tag)) {
            return new ProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_profile is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/activity_verify_phone_number_0".equals(tag)) {
            return new PhoneVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_phone_number is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/fragment_park_0".equals(tag)) {
            return new MapSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_park is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/popup_filter_0".equals(tag)) {
            return new AvailabilityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_filter is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/update_event_fragment_0".equals(tag)) {
            return new SpaceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for update_event_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the table.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For known layouts, the multi-root variant only checks that the first root has a tag. It
    // returns null in every case, so no layout here gets a binding built from several roots.
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIdMap.get(layoutId) > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The tag-to-layout lookup answers 0, the same value the table gives for an unknown layout.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for every id; no binding variable id is translated to a name here.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 for the single dependent mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
