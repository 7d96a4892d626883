/*
 * Turns a Serializable object into text by Java object serialization followed by Base64 encoding,
 * and reverses it with fromString.
 */
package es.ralranor.utils;

import biz.source_code.base64Coder.Base64Coder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer {
	public static <T> T fromString(String s) throws IOException, ClassNotFoundException{
		byte [] data = Base64Coder.decode(s);
		try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));){
			// The cast is unchecked, so a wrong target type surfaces as ClassCastException where
			// the caller assigns the result, not here.
			return (T)ois.readObject();
		}
	}
	
	public static String toString(Serializable o) throws IOException {
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream();){
			try(ObjectOutputStream oos = new ObjectOutputStream(baos);){
				oos.writeObject(o);
				return new String(Base64Coder.encode(baos.toByteArray()));
			}
		}
	}
	 
}
