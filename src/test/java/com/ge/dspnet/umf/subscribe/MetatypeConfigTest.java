package com.ge.dspnet.umf.subscribe;

import static org.junit.Assert.*;

import aQute.bnd.annotation.metatype.Meta;

import com.ge.dspnet.umf.subscribe.api.internal.IMetatypeConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import org.junit.Test;

/** Every name and description of the configuration form is localized. */
public class MetatypeConfigTest {

    @Test
    public void everyKeyOfTheFormIsLocalized() throws IOException {
        // The metatype names its localization by this base name, a file at the bundle root.
        Properties localization = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/" + IMetatypeConfig.class.getName() + ".properties")) {
            localization.load(in);
        }
        assertEquals("UMF subscription", localization.getProperty(
                IMetatypeConfig.class.getAnnotation(Meta.OCD.class).name().substring(1)));
        for (Method method : IMetatypeConfig.class.getMethods()) {
            Meta.AD ad = method.getAnnotation(Meta.AD.class);
            assertNotNull(ad.name(), localization.getProperty(ad.name().substring(1)));
            assertNotNull(ad.description(), localization.getProperty(ad.description().substring(1)));
        }
    }
}
