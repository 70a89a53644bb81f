/*
 * Converts Retrofit bodies: responses are decoded into an Android Bitmap, and request objects are
 * sent as the bytes of their toString() text.
 */
package com.belsaren.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class BitmapConvert implements Converter {
    public BitmapConvert() {
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        Bitmap bitmap = null;
        try {
            // decodeStream returns null instead of throwing when the bytes are not an image, so
            // callers can get a null Bitmap; only an IOException from opening the body becomes a
            // ConversionException.
            bitmap = BitmapFactory.decodeStream(body.in());
        } catch (IOException e) {
            throw new ConversionException(e);
        }
        return bitmap;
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
                // Encodes with the same default charset as writeTo, so the declared length matches
                // the bytes written; a null object reports 0.
                return object == null ? 0 : object.toString().getBytes().length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(object.toString().getBytes());
            }
        };
    }
}
