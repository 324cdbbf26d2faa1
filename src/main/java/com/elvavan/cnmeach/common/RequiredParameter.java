/*
 * Fluent builder of the named tags FastIQ turns into request XML; each name maps to one Tag, so
 * reusing a name replaces the earlier tag.
 */
package com.elvavan.cnmeach.common;

import java.util.HashMap;

public class RequiredParameter {

    HashMap<String,Tag> tags =new HashMap<>();


    public static RequiredParameter build() {
        return new RequiredParameter();
    }

    public RequiredParameter addParentTag(String tag, Tag parentTag) {
        // Marks the passed Tag object itself, so FastIQ moves it to the front of the tag list.
        parentTag.isParent = true;
        tags.put(tag,parentTag);
        return this;
    }

    public RequiredParameter addTag(String tag,Tag content) {
        tags.put(tag,content);
        return this;
    }

    public RequiredParameter addTag(String tag,String content) {
        tags.put(tag,Tag.build().addContent(content));
        return this;
    }
}
