package com.alrebex.cooperate.ui.qualitycheck.constant;

import com.alrebex.cooperate.event.base.BaseEvent;

/**
 * 质量检查相关
 * 用于子模块间交互
 */

public class QualityCheckEvent extends BaseEvent {
}
