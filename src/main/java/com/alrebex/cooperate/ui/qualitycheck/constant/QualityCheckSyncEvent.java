package com.alrebex.cooperate.ui.qualitycheck.constant;

import com.alrebex.cooperate.event.base.BaseEvent;

/**
 * 质量检查同步结果回调，方便刷新页卡
 */
public class QualityCheckSyncEvent extends BaseEvent {
}
