package com.alrebex.cooperate.http.core;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Wrapper class for SoapObject. Create a SoapObject to perform remote call.
 */
public class SoapRequestBuilder<T> {
	private final String wrapperName = "arg0";

	SoapObject soapRequest;

	/**
	 * 一般情况下的传递
	 * 
	 * @param tData
	 *            参数可为实体类或String变量
	 * @param isNotLogin
	 *            为true时添加当前时间戳参数arg1
	 */

	public SoapRequestBuilder(String methodName, T tData, boolean isNotLogin) {
		soapRequest = new SoapObject("http://webservice.cooperate.alrebex.com/", methodName);
		if (isNotLogin) {
			soapRequest.addProperty("arg1", System.currentTimeMillis());
		}

		// A null tData fails instanceof and then throws NullPointerException at getClass.
		if (tData instanceof String) {
			soapRequest.addProperty("arg0", tData);
		} else {
			SoapObject wrapper = new SoapObject("http://webservice.cooperate.alrebex.com/",
					wrapperName);
			Class<?> clazz = tData.getClass();
			// getDeclaredFields returns only the class's own fields, not inherited ones.
			// setAccessible is needed so private fields can be read.
			Field[] fields = clazz.getDeclaredFields();

			for (Field field : fields) {
				field.setAccessible(true);
				try {
					// Like the list constructors below, this passes the non-array fields. A field
					// that cannot be read is printed and skipped, and the rest are still added.
					if (!field.getType().isArray())
						wrapper.addProperty(field.getName(), field.get(tData));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			soapRequest.addSoapObject(wrapper);
		}
	}

	/***
	 * 数据为List格式的传递
	 * 
	 * @param methodName
	 *            webService的方法名称
	 * @param list
	 *            参数可为实体类或String的列表
	 * @param isLogin
	 *            为true时添加当前时间戳参数arg1
	 */
	public SoapRequestBuilder(String methodName, ArrayList<T> list, boolean isLogin) {
		soapRequest = new SoapObject("http://webservice.cooperate.alrebex.com/", methodName);
		if (isLogin) {
			soapRequest.addProperty("arg1", System.currentTimeMillis());
		}
		// A null list throws NullPointerException here.
		for (T tEntity : list) {
			if (tEntity instanceof String) {
				// Every String element goes under the same name "arg0", so a list of several
				// strings repeats that name.
				soapRequest.addProperty("arg0", tEntity);
			} else {
				// Unlike the single-object constructor, these per-item wrappers use an empty
				// namespace.
				SoapObject wrapper2 = new SoapObject("", wrapperName);
				Class<?> clazz = tEntity.getClass();
				Field[] fields = clazz.getDeclaredFields();

				for (Field field : fields) {
					field.setAccessible(true);
					try {
						if (!field.getType().isArray())
							wrapper2.addProperty(field.getName(), field.get(tEntity));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				soapRequest.addSoapObject(wrapper2);
			}
		}
	}

	/**
	 * SoapRequestBuilder构造方法
	 * 
	 * @param methodName
	 *            webService方法名
	 * @param list
	 *            参数实体类或String变量
	 * @param isLogin
	 *            为true时添加当前时间戳参数arg1
	 * @param map
	 *            存放其它参数
	 */
	public SoapRequestBuilder(String methodName, ArrayList<T> list, boolean isLogin, Map<String, String> map) {
		soapRequest = new SoapObject("http://webservice.cooperate.alrebex.com/", methodName);
		if (isLogin) {
			soapRequest.addProperty("arg1", System.currentTimeMillis());
		}
		try {
			// A null map throws here and the exception is swallowed, so the request is built
			// without the extra parameters.
			for (Map.Entry<String, String> m : map.entrySet()) {
				soapRequest.addProperty(m.getKey(), m.getValue());
			}
		} catch (Exception e) {

		}

		// Map entries are passed before the list items.
		for (T tEntity : list) {
			if (tEntity instanceof String) {
				soapRequest.addProperty("arg0", tEntity);
			} else {
				SoapObject wrapper3 = new SoapObject("", wrapperName);
				Class<?> clazz = tEntity.getClass();
				Field[] fields = clazz.getDeclaredFields();

				for (Field field : fields) {
					field.setAccessible(true);
					try {
						if (!field.getType().isArray())
							wrapper3.addProperty(field.getName(), field.get(tEntity));
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				soapRequest.addSoapObject(wrapper3);
			}
		}
	}

	/**
	 * Get SoapRequest Object
	 * 
	 * @return SoapObject
	 */
	public SoapObject getSoapRequest() {
		return soapRequest;

	}

}
