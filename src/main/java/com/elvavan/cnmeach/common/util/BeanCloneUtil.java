/*
 * Deep-copies an object by serializing it into an in-memory buffer and reading it back. Every
 * object reachable from src must be serializable, or the exception is rethrown as a
 * RuntimeException. A null src round-trips to null.
 */
package com.elvavan.cnmeach.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class BeanCloneUtil {

	public static <T> T cloneTo(T src) throws RuntimeException {
		ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
		ObjectOutputStream out = null;
		ObjectInputStream in = null;
		T dist = null;
		try {
			out = new ObjectOutputStream(memoryBuffer);
			out.writeObject(src);
			out.flush();
			in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer.toByteArray()));
			dist = (T) in.readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			 // A close failure is also rethrown, and it replaces any exception already thrown from
			 // the try block.
			 if (out != null) {
			 	try{
			 		out.close();
			 	}catch(IOException e){
			 		throw new RuntimeException(e);
			 	}
			 }
			 if (in != null) {
			 	 try{
			 		in.close();
			 	 }catch(IOException e){
			 	 	throw new RuntimeException(e);
			 	 }
			 }
		}
		return dist;
	}
}
