/*
 * Handles Retrofit bodies as raw text. fromBody reads the whole response stream into a String and
 * ignores the requested type. toBody wraps any object in a TypedOutput whose bytes come from its
 * toString().
 */
package com.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Reads response bodies as plain strings and writes request bodies from {@code toString()}.
 */
public class BaseConverter implements Converter{

	@Override
	public Object fromBody(TypedInput body, Type type)
			throws ConversionException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Starts empty so that an IOException makes the method return "" rather than null.
		String responseResult = "";

        try {
    		do {
    			// Calls body.in() on every pass and reads one byte at a time until read() returns
    			// -1 at end of stream.
    			int nextByte = body.in().read();
    			if (nextByte == -1) {
    				break;
    			}
    			baos.write(nextByte);
    		} while (true);

            // Decodes the collected bytes with the platform default charset.
            responseResult = baos.toString();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return responseResult;
	}

	@Override
	public TypedOutput toBody(final Object object) {
        return new TypedOutput() {

            @Override
            public String fileName() {
                return "data";
            }

            @Override
            public String mimeType() {
                return "String";
            }

            @Override
            public long length() {
                if (object != null) {
                    // A null object reports length 0.
                    return object.toString().length();
                } else {
                    return 0;
                }
            }

            @Override
            public void writeTo(OutputStream output) throws IOException {
                output.write(object.toString().getBytes());
            }
        };
	}

}
