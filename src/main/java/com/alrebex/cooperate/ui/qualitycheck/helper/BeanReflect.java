/*
 * Reflection helpers for model objects: reading a property by name, writing one from a snake_case
 * or camel-case name, and listing the fields of a class and its superclasses. invokeSetter builds
 * the setter name with toCamelCase and adapts the value with coerceValue, which turns null into a
 * default for the target type. annotatedFields keeps only the fields marked with QuestionFiled and
 * sorts them by the annotation's order value through FieldOrderComparator. allFields returns the
 * same fields unfiltered.
 */
package com.alrebex.cooperate.ui.qualitycheck.helper;

import com.alrebex.cooperate.ui.qualitycheck.constant.QuestionFiled;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 功能:处理基本的反射操作
 * 
 */
public class BeanReflect {
	/**
	 * 根据变量名获取变量的值
	 * @param obj 对象
	 * @param name 对象的变量名
	 * @return 反射获取到的值
	 * @throws Exception
	 */
    public static Object invokeGetter(Object obj, String name) throws Exception {  
        // getMethods lists public methods, inherited ones included. The name match ignores case
        // and accepts a get or is prefix, and the first match in that list is invoked. null comes
        // back both when no getter matches and when the getter itself returns null.
        for (Method method : obj.getClass().getMethods()) {  
            if (("get" + name).toLowerCase().equals(method.getName().toLowerCase()) || ("is" + name).toLowerCase().equals(method.getName().toLowerCase())) {   
                return method.invoke(obj);   
            }  
        }  
            return null;   
    }   
    
    /**
     * 反射设置对象字段值
     * @param obj 对象
     * @param cls 对象的类型
     * @param currClsName 字段名
     * @param value 字段的类型
     * @param set 设置的值
     */
	public static void invokeSetter(Object obj, Class<?> cls, String currClsName, Class<?> value, Object set) {
		// Example: "rectify_date" becomes "rectifyDate", then "RectifyDate", then
		// "setRectifyDate".
		currClsName = BeanReflect.toCamelCase(currClsName);
		currClsName = currClsName.substring(0, 1).toUpperCase() + currClsName.substring(1);
		currClsName = "set" + currClsName;
		Method cm;
		try {
			// getDeclaredMethod sees only methods declared on cls itself, with exactly the
			// parameter type value. A missing setter or a failed conversion is printed and
			// swallowed, and the field is left unchanged.
			cm = cls.getDeclaredMethod(currClsName, value);
			set = coerceValue(value, set);
			cm.invoke(obj, set);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据字段转型对应的基础类型,如null设置到int类型字段时,转化为0
	 * @param targetClz 设置的值类型
	 * @param set 设置的对象
	 * @return 转型后的结果值
	 */
	private static  Object coerceValue(Class<?> targetClz, Object set) {
		// An Integer value is returned unchanged whatever the target type, because this instanceof
		// test comes before the type checks.
		if (targetClz == Integer.TYPE || set instanceof Integer) {
			if (set == null) {
				return 0;
			}
			return set;
		} else if (targetClz == Short.TYPE) {
			if (set == null) {
				return 0;
			}
			return set;
		} else if (targetClz == Byte.TYPE) {
			if (set == null) {
				return 0;
			}
			return set;
		} else if (targetClz == Double.TYPE) {
			if (set == null) {
				return 0;
			}
			return set;
		} else if (targetClz == Long.TYPE) {
			if (set == null) {
				return 0;
			}
			return set;
		} else if (targetClz == String.class) {
			if (set == null) {
				return "";
			}
			return set;
		} else if (targetClz == Boolean.TYPE) {
			if (set == null) {
				// A null boolean becomes true, not false.
				return true;
			}
			return set;
		} else if (targetClz == BigDecimal.class) {
			if (set == null) {
				return new BigDecimal(0);
			}
			// A non-null value is rebuilt from its string form, e.g. the double 3.5 becomes a
			// BigDecimal of 3.5.
			return new BigDecimal(set + "");
		} else {
			// Any other type is cast as it is; an incompatible value throws ClassCastException,
			// which invokeSetter catches.
			return targetClz.cast(set);
		}
	}

    /**
     * 转换为标准的Java变量名
     * @param input 传入的字符串
     * @return 转化的字符
     */
     public static String toCamelCase(String input) {   
    	 if (input == null) {   
        	 return null;
    	} 
    	
        // Only the character after the first underscore is uppercased, then every underscore is
        // removed: "check_item_name" gives "check_Item_name" and then "checkItemname".
        if (input.contains("_")) {
        	int cutIndex = input.indexOf("_") + 1;
			char dealChar = ("" + input.charAt(cutIndex)).substring(0, 1).toUpperCase().toCharArray()[0];
			return (input.substring(0, cutIndex) + dealChar + input.substring(cutIndex + 1)).replace("_", ""); 
        } else {
        	return input;
        }
     }   

     /**
      * 获取所有有@QuestionFiled注解的变量
      * @return 问题注解的变量集合
      */
     @SuppressWarnings("rawtypes")
	public static List<Field> annotatedFields(Class cls) {
    	List<Field> list = new ArrayList<Field>();    
    	// Fields are gathered from the subclass first and then each superclass, stopping before
    	// Object.
    	while (cls != null && !cls.getName().toLowerCase().equals("java.lang.object")) {
    		list.addAll(Arrays.asList(cls.getDeclaredFields()));
    		cls = cls.getSuperclass();
    	} 
    	
    	for (int index = 0; index < list.size(); index++) {
    		if (list.get(index).getAnnotation(QuestionFiled.class) == null) {
    			list.remove(index);
    			// Stepping the index back after a removal keeps the element that shifted into this
    			// slot from being skipped.
    			index--;
    		}
    	}
    	
    	//按注解中order参数排序
    	Collections.sort(list, new FieldOrderComparator());
    	// Collections.sort is stable, so fields with equal order keep their subclass-first
    	// declaration order.
    	return list;
     }
     
     /**
      * 获取对象里面所有的变量,包含注解
      * @param cls 目标对象
      * @return 变量集合
      */
     @SuppressWarnings("rawtypes")
	public static List<Field> allFields(Class cls) {
    	List<Field> list = new ArrayList<Field>();    
    	while (cls != null && !cls.getName().toLowerCase().equals("java.lang.object")) {
    		list.addAll(Arrays.asList(cls.getDeclaredFields()));
    		cls = cls.getSuperclass();
    	} 
    	
    	return list;
     }
     
     /**
      * 比较器
      */
     @SuppressWarnings("rawtypes")
	private static class FieldOrderComparator implements Comparator {

    	/**
    	 * 调用比较方法
    	 */
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByOrder((Field) lhs, (Field) rhs);
		}
		
		/**
		 * 根据order排序
		 * @param lhs 比较左边
		 * @param rhs 比较右边
		 * @return 0表示相同,否则不同
		 */
    	public int compareByOrder(Field lhs, Field rhs) {
    		QuestionFiled lhsAnno = lhs.getAnnotation(QuestionFiled.class);
    		QuestionFiled rhsAnno = rhs.getAnnotation(QuestionFiled.class);
    		// Two fields compare as equal when either one lacks the annotation.
    		if (lhsAnno == null || rhsAnno == null) {
    			return 0;
    		}
			// Orders 2 and 5 give -3, so the field with order 2 sorts first.
			return lhsAnno.order() - rhsAnno.order();
		}
    }
}
