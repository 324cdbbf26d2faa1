/*
 * Maps the whole packet string onto an instance of clazz through XmlParseUtiles and logs the
 * result under the "FastXmppParser" tag. The listener is not used and no event is sent.
 */
package net.welvelix.parser.iq;

import com.elvavan.cnmeach.common.util.XmlParseUtiles;
import com.orhanobut.logger.Logger;

import net.calnovan.IQ;
import net.calnovan.XmppEventListener2;

/**
 * 将xmpp包解析为clazz类型的对象并输出日志
 * 
 */
public class FastXmppParser implements IQPackageCallback2 {

	public Class clazz;

	@Override
	public void parseIQPackage(IQ iq, String packageString,
			XmppEventListener2 listener) throws Exception {
		Object obj = XmlParseUtiles.getXmlObject(packageString, clazz);
		Logger.t("FastXmppParser").d(obj);
	}

}
