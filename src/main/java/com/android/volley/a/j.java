/*
 * Contract for executing a Volley Request with extra headers and returning its Apache
 * HttpResponse.
 */
package com.android.volley.a;

import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public abstract interface j
{
  public abstract HttpResponse a(Request<?> request, Map<String, String> headers)
    throws IOException;
}
