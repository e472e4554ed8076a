package com.alrebex.cooperate.ui.qualitycheck.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来修饰问题的字段
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface QuestionFiled {
    /**
     * @return 这个字段在哪个详情展示
     */
    String busType() default "";


    /**
     * 是否为图片字段
     */
    boolean isPic() default false;

    /**
     * 为true就查数据库过滤，否则就在服务器过滤
     */
    boolean onlyHistory() default false;

    /**
     * 顺序
     */
    int order();


    /**
     * 服务器端请求的字段名  如项目zprojno
     */
    String fieldName();


}
