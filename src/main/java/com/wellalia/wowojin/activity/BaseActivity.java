/*
 * Base for the app's activities. onCreate hides the title bar, records the activity as context,
 * looks up the shared cache, address-book and preference managers and the display density, then
 * hands over to the subclass through doOnCreate. Subclasses therefore set their layout in
 * doOnCreate, after the window feature request. Helpers show and hide the soft keyboard, read text
 * from fields, map order status codes to labels and convert dp to pixels.
 */
package com.wellalia.wowojin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.wellalia.wowojin.manager.AddressBookManager;
import com.wellalia.wowojin.manager.ManagerFactory;
import com.wellalia.wowojin.manager.PreferenceKeyManager;
import com.wellalia.wowojin.manager.cach.InfoCacheManager;
import com.wellalia.wowojin.utils.DeviceUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseActivity extends Activity {

    protected Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    protected Context context;

    protected AddressBookManager addressBookManager;
    protected InfoCacheManager infoCacheManager;
    protected PreferenceKeyManager preferenceKeyManager;

    protected float density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is set, which is why it comes before doOnCreate, where
        // subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        infoCacheManager = InfoCacheManager.getInstance();
        addressBookManager = ManagerFactory.getInstance().getAddressBookManager();
        preferenceKeyManager = ManagerFactory.getInstance().getPreferenceKeyManager();

        density = DeviceUtils.getDisplayDensity(context);

        // Template hook called last, so subclasses can rely on context, the managers and density
        // already being set.
        doOnCreate();
    }

    protected abstract void doOnCreate();

    /**
     * A null field is ignored; the field's window token selects which window's keyboard is hidden.
     */
    public void hideKeyBoard(EditText editText) {
        if (null != editText) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showKeyBoard(EditText editText) {
        if(null !=editText) {
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void toggleIMEPanel() {
        InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        in.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    protected void hideIMEPanel(View parent) {
        InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow(parent.getWindowToken(), 0);
    }

    protected String getEditText(EditText editText) {
        return editText.getText().toString();
    }

    protected String getEditText(TextView textView) {
        return textView.getText().toString();
    }

    /**
     * Returns the label for a known order status code; codes without a case, such as 3, 4, 5, 10
     * to 12 or negative values, give an empty string.
     */
    protected String getOrderDes(int orderstat) {
        String des="";
        switch(orderstat){
            case 0:des="购机资格认证中";break;
            case 1:des="购机资格认证失败";break;
            case 2:des="订单审核中";break;
            case 6:des="还款中";break;
            case 7:des="逾期中";break;
            case 8:des="服务结束";break;
            case 9:des="订单确认失败";break;
            case 13:des="产品运送失败";break;
            case 14:des="订单审核失败";break;
            case 15:des="产品运送中";break;
            default:break;
        }
        return des;
    }

    /**
     * Uses the density cached in onCreate and reads the default display's metrics only if it is
     * still 0. The product is truncated: 15 dp at density 1.5 gives 22 px, and 16 dp at 2.0 gives
     * 32.
     */
    protected int getPx(int dp) {
        Display display;
        if(0F==density) {
            DisplayMetrics dm = new DisplayMetrics();
            display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            density=dm.density;
        }

        return (int)(dp*density);

    }

}
