package com.dorbevan.parqyt.LoginSignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorbevan.parqyt.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** VerifyPhoneNumber and AddPaymentMethod: nothing starts them, but they open, and back leads Home. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    @Test
    public void verifyPhoneNumberAndAddPaymentMethodOpen() {
        VerifyPhoneNumber verify = Robolectric.buildActivity(VerifyPhoneNumber.class).setup().get();
        assertNotNull(verify.binding.submitTextView);
        verify.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        AddPaymentMethod add = Robolectric.buildActivity(AddPaymentMethod.class).setup().get();
        assertNotNull(add.binding);
        add.onBackPressed();
        assertEquals(Home.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
    }
}
