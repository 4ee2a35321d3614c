/*
 * Holds one process-wide DependencyInjectingObjectFactory that maps each manager interface to an
 * implementation class, and exposes a typed getter for each. initialize must run before any
 * getter: it builds a fresh factory, registers the given Context, a private SharedPreferences file
 * and the ContentResolver as ready objects, then binds eleven manager interfaces. Every getter
 * goes through getObject, so before initialize or after destroy any getter throws
 * NullPointerException on the null factory.
 */
package com.wellalia.wowojin.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import com.wellalia.wowojin.manager.impl.AddressBookManagerImpl;
import com.wellalia.wowojin.manager.impl.AreaManagerImpl;
import com.wellalia.wowojin.manager.impl.FileUploadManagerImpl;
import com.wellalia.wowojin.manager.impl.LoadingManagerImpl;
import com.wellalia.wowojin.manager.impl.LoanManagerImpl;
import com.wellalia.wowojin.manager.impl.PreferenceKeyManagerImpl;
import com.wellalia.wowojin.manager.impl.ProductManagerImpl;
import com.wellalia.wowojin.manager.impl.PromotionManagerImpl;
import com.wellalia.wowojin.manager.impl.UserManagerImpl;
import com.wellalia.wowojin.manager.impl.WXPayManagerImpl;
import com.wellalia.wowojin.manager.impl.WalletManagerImpl;
import com.galdador.foundation.injection.DependencyInjectingObjectFactory;

public class ManagerFactory {
    /**
     * Created eagerly when the class loads and shared by every getInstance caller.
     */
    private static final ManagerFactory INSTANCE = new ManagerFactory();

    public static ManagerFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Null until initialize runs, and null again after destroy; every lookup dereferences it.
     */
    private DependencyInjectingObjectFactory factory;
    public boolean hasInitFlag = false;

    /**
     * Calling this again replaces the factory, so objects held by the previous one are no longer
     * reachable through these getters.
     */
    public void initialize(Context context) {
        factory = new DependencyInjectingObjectFactory();

        factory.registerImplementationObject(Context.class, context);
        // All preferences go to the file wowojin.xml in private mode, so through the system API
        // only this app can read it.
        factory.registerImplementationObject(SharedPreferences.class,
                context.getSharedPreferences("wowojin.xml", Context.MODE_PRIVATE));
        factory.registerImplementationObject(ContentResolver.class, context.getContentResolver());

        // Interface-to-class bindings; each getter below asks for one of these interfaces, so
        // removing a line leaves its getter with no registered implementation.
        factory.registerImplementationClass(PreferenceKeyManager.class, PreferenceKeyManagerImpl.class);
        factory.registerImplementationClass(AddressBookManager.class, AddressBookManagerImpl.class);
        factory.registerImplementationClass(UserManager.class, UserManagerImpl.class);
        factory.registerImplementationClass(AreaManager.class, AreaManagerImpl.class);
        factory.registerImplementationClass(FileUploadManager.class, FileUploadManagerImpl.class);
        factory.registerImplementationClass(LoanManager.class, LoanManagerImpl.class);
        factory.registerImplementationClass(ProductManager.class, ProductManagerImpl.class);
        factory.registerImplementationClass(LoadingManager.class, LoadingManagerImpl.class);
        factory.registerImplementationClass(WXPayManager.class, WXPayManagerImpl.class);
        factory.registerImplementationClass(PromotionManager.class, PromotionManagerImpl.class);
        factory.registerImplementationClass(WalletManager.class, WalletManagerImpl.class);
    }

    /**
     * Drops the factory reference; the getters fail until initialize runs again.
     */
    public void destroy() {
        factory = null;
    }

    /**
     * Generic helper, so each getter returns its own interface type without a cast; it
     * dereferences factory directly, which is where a null factory throws.
     */
    private <T> T getObject(Class<T> type) {
        return factory.getObject(type);
    }

    /**
     * Resolved by Context.class, the key under which initialize registered the passed context.
     */
    public Context getContext() {
        return getObject(Context.class);
    }

    public ContentResolver getContentResolver() {
        return getObject(ContentResolver.class);
    }

    public PreferenceKeyManager getPreferenceKeyManager() {
        return getObject(PreferenceKeyManager.class);
    }

    public AddressBookManager getAddressBookManager() {
        return getObject(AddressBookManager.class);
    }

    public UserManager getUserManager() {
        return getObject(UserManager.class);
    }

    public AreaManager getAreaManager() {
        return getObject(AreaManager.class);
    }

    public FileUploadManager getFileUploadManager() {
        return getObject(FileUploadManager.class);
    }

    public ProductManager getProductManager() {
        return getObject(ProductManager.class);
    }

    public LoanManager getLoanManager() {
        return getObject(LoanManager.class);
    }

    public LoadingManager getLoadingManager() {
        return getObject(LoadingManager.class);
    }

    public WXPayManager getWXPayManager() {
        return getObject(WXPayManager.class);
    }

    public PromotionManager getPromotionManager() {
        return getObject(PromotionManager.class);
    }

    public WalletManager getWalletManager() {
        return getObject(WalletManager.class);
    }
}
