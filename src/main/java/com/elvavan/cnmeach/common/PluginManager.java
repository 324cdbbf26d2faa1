/*
 * Reads the plugin list from the asset plugin_config.xml with Simple XML. It creates one
 * PluginLoader per entry, and each loader starts its APK download immediately. openPlugin later
 * finds a loader by package name. init must run first; before that, or after a failed parse,
 * openPlugin returns without doing anything.
 */
package com.elvavan.cnmeach.common;

import android.app.Activity;
import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 插件管理类, 获取所有插件以及初始化操作.
 * */
public class PluginManager {
	/**
	 * Stays null if init was never called or reading the asset failed.
	 */
	public static Plugins plugins;

	public static void init(Activity activity) {
		try {
			InputStream ins = activity.getAssets().open("plugin_config.xml");
			Serializer serializer = new Persister();
			try {
			        Logger.e("--main---aaa-"+System.currentTimeMillis());
				// Non-strict read, so XML elements or attributes not mapped in Plugins are ignored
				// rather than rejected.
				plugins = serializer.read(Plugins.class, ins, false); // 获取所有插件列表
				for (Plugins.Mapping mapping : plugins.mapping) {
					mapping.pluginLoader = new PluginLoader(activity,
							mapping.pack, mapping.path, mapping.action);
					// Each configured plugin starts downloading during init.
					mapping.pluginLoader.initPlugin();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the asset stream even when parsing or loader setup fails. An IOException
				// from opening or closing is caught by the outer handler.
				ins.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void openPlugin(Context c, String pluginPackage) {
		if (plugins == null || plugins.mapping == null) {
			return;
		}
		for (Plugins.Mapping mapping : plugins.mapping) {
			if (mapping.pack.equals(pluginPackage)) {
				if (mapping.pluginLoader != null) {
					mapping.pluginLoader.openPlugin();
				}
				// Stops at the first mapping with a matching package, so later entries with the
				// same pack are never opened.
				break;
			}
		}
	}

}
