/*
 * Turns tag parameters into IQ get or set request XML and hands the caller a subject on which the
 * matching response is later delivered. getData and setData register a fresh PublishSubject under
 * the class name. They then build the tag list on an IO thread, take the to and desc values from
 * the class's NameSpace annotation, and send the request. postPublish, called with the same class
 * name once a response is parsed, emits the bean, completes the subject and removes it. All
 * methods synchronize on the class.
 */
package com.elvavan.cnmeach.common;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;

import net.calnovan.ALXmlCreator;
import net.calnovan.AlXmlTag;

public class FastIQ {
    /**
     * Keyed by fully qualified class name and holding one pending subject per key.
     */
    public static HashMap<String, Subject> mapEvent = new HashMap<>();

    /**
     * Replaces any subject already under key, so an earlier subscriber for the same class stops
     * receiving postPublish results.
     */
    private static synchronized Subject createSubject(String key) {
        mapEvent.put(key, PublishSubject.create());
        return mapEvent.get(key);
    }

    /**
     * 获取指定数据
     * @param clazz 请求的命名
     * @param parameter 请求参数
     */
    public static   synchronized  Subject getData(final Class clazz, final RequiredParameter parameter) {
        // The subject is registered before the send is scheduled, so a response posted later finds
        // it; since a PublishSubject does not replay, the caller must subscribe before the
        // response arrives or the value is missed.
        Subject<AlXmlTag> tagSubject = createSubject(clazz.getName());
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            Schedulers.io().scheduleDirect(() -> {
                final ArrayList<AlXmlTag> alXmlTags = new ArrayList<>();
                for (String tagName : parameter.tags.keySet()) {
                    Tag tag = parameter.tags.get(tagName);
                    AlXmlTag xmlTag = new AlXmlTag(tagName);
                    xmlTag.setHasSubTag(tag.isParent);
                    xmlTag.setAtts(tag.attrs);
                    xmlTag.setText(tag.content);
                    // Parent tags are inserted at index 0 and the rest appended, so in HashMap
                    // iteration order a(parent), b, c(parent) the list becomes c, a, b.
                    if (tag.isParent){
                        alXmlTags.add(0,xmlTag);
                    }else {
                        alXmlTags.add(xmlTag);
                    }
                }


                NameSpace annotation = (NameSpace) clazz.getAnnotation(NameSpace.class);
                String createGetIqXml = ALXmlCreator.createGetIqXml(alXmlTags, annotation.to(), annotation.desc());
                ALXmlCreator.sendXmppRequest(createGetIqXml);

            });
        });
        return tagSubject;
    }

    public static synchronized void postPublish(String className, Object parserAlXmlBean) {
        // With no waiting subject, one is created just to emit to nobody and is then removed, so
        // an unrequested response is dropped.
        if (mapEvent.get(className)==null){
            mapEvent.put(className,PublishSubject.create());
        }
        mapEvent.get(className).onNext(parserAlXmlBean);
        // Completing and then removing means each subject delivers exactly one result; a further
        // response for the same class needs a new request.
        mapEvent.get(className).onComplete();
        mapEvent.remove(className);
    }

    public static synchronized Subject setData(final Class clazz, final RequiredParameter parameter) {

        Subject<AlXmlTag> tagSubject = createSubject(clazz.getName());
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            Schedulers.io().scheduleDirect(() -> {
                final ArrayList<AlXmlTag> alXmlTags = new ArrayList<>();
                for (String tagName : parameter.tags.keySet()) {
                    Tag tag = parameter.tags.get(tagName);
                    AlXmlTag xmlTag = new AlXmlTag(tagName);
                    xmlTag.setAtts(tag.attrs);
                    xmlTag.setHasSubTag(tag.isParent);
                    xmlTag.setText(tag.content);
                    if (tag.isParent){
                        alXmlTags.add(0,xmlTag);
                    }else {
                        alXmlTags.add(xmlTag);
                    }

                }
                NameSpace annotation = (NameSpace) clazz.getAnnotation(NameSpace.class);
                // Same steps as getData except the XML comes from createSetIqXml.
                String createGetIqXml = ALXmlCreator.createSetIqXml(alXmlTags, annotation.to(), annotation.desc());
                ALXmlCreator.sendXmppRequest(createGetIqXml);
            });
        });
        return tagSubject;
    }

    /**
     * Removes whatever subject is under key, even a newer one from a later request, then disposes
     * the subscription.
     */
    public static synchronized void unSubscibe(String key, Disposable subscribe) {
        mapEvent.remove(key);
        subscribe.dispose();
    }



    public static synchronized void unSubscibe(Class clazz, Disposable subscribe) {
        unSubscibe(clazz.getName(), subscribe);
    }
}
