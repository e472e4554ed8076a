package com.alrebex.cooperate.ui.qualitycheck.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来修饰一些通用字段不参与请求里的body字段生产
 * 如where bustype
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface QcApiExcludeFiled {

}
