/*
 * Keeps Serializable extras in a string-keyed map and reads them back with Intent-style getters.
 */
package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProxyIntent {
    Map<String , Serializable> extras = new HashMap<>();

    /**
     * An absent or null entry yields the default; a non-Boolean entry throws ClassCastException.
     */
    public Boolean getBooleanExtra(String tags,boolean value){
        return (extras.get(tags)==null)? value : (Boolean) extras.get(tags);
    }

    public Serializable getSerializableExtra(String key){
        return extras.get(key);
    }

    public String getStringExtra(String key){
        return (String) extras.get(key);
    }

    public void put(){

    }

    public void putSerializable(String key,Serializable bean){
        extras.put(key,bean);
    }
}
