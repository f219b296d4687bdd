package com.dorbevan.parqyt.helpers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class UrlQueryBuilder 
{
	/**
	 * Joins the URL-encoded pairs as "k=v&k2=v2". A null value throws, which the callers catch.
	 */
	public static String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException
	{
		StringBuilder query = new StringBuilder();
		
		for (Map.Entry<String, String> param : params.entrySet())
		{
			if (query.length() > 0)
				query.append("&");
			
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		
		return query.toString();
	}
}
