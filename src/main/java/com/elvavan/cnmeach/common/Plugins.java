/*
 * Defines the Simple XML model for plugin_config.xml: a flat list of mappings, each giving a
 * plugin's package, optional launch action and APK file name. PluginManager.init attaches a
 * PluginLoader to each mapping at runtime.
 */
package com.elvavan.cnmeach.common;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class Plugins {

      /**
       * Inline, so mapping elements appear directly under the root element without a wrapping list
       * element.
       */
      @ElementList(inline = true)
      public List<Mapping> mapping;

      public static class Mapping implements Serializable {
            @Attribute(required = false)
            public String pack;

            @Attribute(required = false)
            public String action;

            @Attribute(required = false)
            public String path;

            /**
             * Filled in by PluginManager.init after parsing rather than read from the XML file.
             */
            @Attribute(required = false)
            public PluginLoader pluginLoader;
      }
}
