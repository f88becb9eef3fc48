/*
 * Hosts a single ShoppingCartFragment in sc_fl_content and sends the back key to the fragment's
 * goBack, so the cart's result intent is set before the activity finishes.
 */
package com.quaroren.emailyzkz.module.shoppingcart;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.quaroren.emailyzkz.R;

/**
 * 购物车页面：承载 ShoppingCartFragment（结果码见 ShoppingCartFragment）。
 */
public class ShoppingCartActivity extends FragmentActivity {
    private ShoppingCartFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        fragment = (ShoppingCartFragment) getSupportFragmentManager().findFragmentById(R.id.sc_fl_content);
        // After recreation the fragment manager has already restored the fragment, so it is found
        // by id and not added a second time.
        if (fragment == null) {
            fragment = new ShoppingCartFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.sc_fl_content, fragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the
        // activity without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
