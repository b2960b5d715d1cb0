/*
 * Sends one request through a sender that RequestSenderFactory picks for the given options, and
 * attaches the raw bytes as a data source when they are present.
 */
package com.avast.android.shepherd.obfuscated;

import android.content.Context;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class RequestHelper {
    public static ShepherdMessages.Payload performRequest(Context context, com.google.protobuf.o message, RequestParameters parameters, RequestInfo requestInfo, byte[] data, SenderOptions options) throws IOException, InstantiationException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        RequestSender sender;
        // Returns null without sending unless context, parameters and requestInfo are all set and
        // at least one of data or message is.
        if (context != null && ((data != null || message != null) && parameters != null && requestInfo != null)) {
            ByteArrayDataSource dataSource = null;
            sender = RequestSenderFactory.create(context, options);
            if (data != null) {
                dataSource = new ByteArrayDataSource(data);
            }
            // Message may be null here when only data was given, and the data source is null when
            // only a message was.
            return sender.send(message, parameters, requestInfo.build(), dataSource);
        }
        return null;
    }
}
