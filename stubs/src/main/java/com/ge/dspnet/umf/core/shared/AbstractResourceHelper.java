/* Stand-in for the UMF core API, not the real one: only what the subscribe bundle calls. */
package com.ge.dspnet.umf.core.shared;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** Reads a bundle's messages; a key that the bundle lacks is answered with the key itself. */
public abstract class AbstractResourceHelper {
    protected ResourceBundle resources;

    protected void setBundle(ResourceBundle resources, String bundleName) {
        this.resources = resources;
    }

    public String getString(String key) {
        return (resources != null && resources.containsKey(key)) ? resources.getString(key) : key;
    }

    public String getString(String key, Object[] arguments) {
        return MessageFormat.format(getString(key), arguments);
    }
}
