/*
 * Routes XML response strings to parser objects chosen by a protocol id. The constructor fills two
 * maps, a primary one and a secondary one. getXmlParser looks an id up in the primary map, and
 * getXmlParser2 looks it up in the secondary map. The id "meach:gift:lists" appears in both maps,
 * so the same gift-list response goes to the new-goods parser or the hot-goods parser depending on
 * which method is called. Each registered parser object is reused for every response with its id.
 */
package net.jalvovia.get.parser.base;

import java.util.HashMap;

import net.jalvovia.get.parser.DailyTaskDetailParser;
import net.jalvovia.get.parser.DailyTaskListParser;
import net.jalvovia.get.parser.LevelTaskListParser;
import net.jalvovia.get.parser.PushMsgListParser;
import net.jalvovia.get.parser.TaskLevelInfoParser;
import net.jalvovia.get.parser.TaskMainParser;
import net.jalvovia.get.parser.TaskMenuParser;
import net.dorroria.parser.ALCheckHotGoodsListResultParser;
import net.dorroria.parser.ALCheckNewGoodsListResultParser;

public class BaseHttpParserConfig
{
	/**
	 * Both maps are filled only by the register methods and are read under this object's lock.
	 */
	private HashMap<String, BaseHttpPackageCallback> parsers;
	private HashMap<String, BaseHttpPackageCallback> secondaryParsers;

	public BaseHttpParserConfig()
	{
		parsers = new HashMap<String, BaseHttpPackageCallback>();
		secondaryParsers = new HashMap<String, BaseHttpPackageCallback>();

		registerHttpParseMethod();
		registerHttpParseMethod2();
	}

	/**
	 * Because the method is synchronized, only one response at a time passes through the shared
	 * parser objects of this config. If the id is unknown, nothing happens and infoCallback is
	 * never called. A parser exception is printed and not passed on.
	 */
	public synchronized void getXmlParser(String xml, String id, BaseHttpInfoCallback infoCallback)
	{
		BaseHttpPackageCallback callback = parsers.get(id);

		if (null != callback) {
			try {
				callback.parseXmlPackage(xml, infoCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This behaves the same as getXmlParser but looks the id up in the secondary map.
	 */
	public synchronized void getXmlParser2(String xml, String id, BaseHttpInfoCallback infoCallback)
	{
		BaseHttpPackageCallback callback = secondaryParsers.get(id);

		if (null != callback) {
			try {
				callback.parseXmlPackage(xml, infoCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 注册HTTP协议返回串的解析类
	 */
	public void registerHttpParseMethod()
	{
		// Each key is the id given to getXmlParser. Running this method again replaces each entry
		// with a fresh parser object, because HashMap.put overwrites the existing value.
		parsers.put("meach:task:menu2", new TaskMenuParser());
		parsers.put("meach:task:level_list", new LevelTaskListParser());
		parsers.put("meach:task:level_info", new TaskLevelInfoParser());
		parsers.put("meach:task:daily_list", new DailyTaskListParser());
		parsers.put("meach:task:daily_info", new DailyTaskDetailParser());
		parsers.put("meach:task:main", new TaskMainParser());

		// 礼物列表
		parsers.put("meach:gift:lists", new ALCheckNewGoodsListResultParser());
		
		// 推送
		parsers.put("push:http_push:push_msg", new PushMsgListParser());

	}

	public void registerHttpParseMethod2()
	{
		// This key is also registered in the primary map, and the two are kept apart only by which
		// lookup method is called.
		secondaryParsers.put("meach:gift:lists", new ALCheckHotGoodsListResultParser());
	}
}
