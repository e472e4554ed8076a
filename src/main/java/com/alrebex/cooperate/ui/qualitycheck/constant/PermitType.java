package com.alrebex.cooperate.ui.qualitycheck.constant;

/**
 * 权限类型
 */
public enum PermitType {
    /** 无权限 */
    NONE,
    /** 只读 */
    READ,
    /** 只写 */
    WRITE,
    /** 读写 */
    READ_WRITE,;
}
