/*
 * Lazily builds one shared resource helper that loads the UmfsubscribeResources bundle and hands
 * it to its base class, and getInstance returns that cached helper.
 */
package com.ge.dspnet.umf.subscribe.impl;

import com.ge.dspnet.umf.core.shared.AbstractResourceHelper;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class UmfsubscribeResources extends AbstractResourceHelper {

	private static final String BUNDLE = "UmfsubscribeResources";

    /**
     * Null until the first getInstance call creates the instance.
     */
    private static UmfsubscribeResources _resource = null;
    protected UmfsubscribeResources(){
        try {
        	super.resources = ResourceBundle.getBundle(BUNDLE);
        }catch(MissingResourceException ee){
            // bundle not available; resources keeps its current value
        }
        // Still runs when the lookup failed, passing whatever value resources already held.
        this.setBundle(super.resources, BUNDLE);
    }

    public static UmfsubscribeResources getInstance(){
        if(_resource == null){
        _resource = new UmfsubscribeResources();
    }
    return _resource;
}

}
