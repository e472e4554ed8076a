/*
 * Runtime annotation that tags a question type with a business key, as in BusType values, and a
 * description; @Inherited carries it to subclasses.
 */
package com.alrebex.cooperate.ui.qualitycheck.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标注不同的问题
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface QcQuesion {
    /**
     * @return 如{@link BusType#ZDWT}
     */
    String busType();

    String description();
}
