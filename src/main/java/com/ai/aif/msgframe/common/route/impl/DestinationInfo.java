/*
 * Describes one physical destination of a subject: its tag, canary name, index, and whether it is
 * a queue or a topic. The subject name and the type both come from the subject's config. toString
 * builds the physical name, and the names it produces match the real queue names the tests expect.
 */
package com.ai.aif.msgframe.common.route.impl;

import com.ai.aif.msgframe.common.model.impl.SubjectModel;
import com.ai.aif.msgframe.common.util.StringUtils;

/**
 * One physical destination of a subject: name, then _tag and _canary where set, then _index.
 */
public class DestinationInfo {
    private final SubjectModel model;
    private final String tag;
    private final String canaryName;
    private final int index;
    private final boolean queueType;

    public DestinationInfo(SubjectModel model, String tag, String canaryName, int index) {
        this.model = model;
        this.tag = tag;
        this.canaryName = canaryName;
        this.index = index;
        // queue or topic is the element the destination was read from
        this.queueType = "queue".equals(model.getCfg().getDomNode().getLocalName());
    }

    public SubjectModel getModel() {
        return model;
    }

    public String getTag() {
        return tag;
    }

    public String getCanaryName() {
        return canaryName;
    }

    public int getIndex() {
        return index;
    }

    public boolean isQueueType() {
        return queueType;
    }

    public String getSubjectName() {
        return model.getCfg().getName();
    }

    @Override
    public String toString() {
        StringBuilder name = new StringBuilder(getSubjectName());
        if (StringUtils.isNotBlank(tag)) {
            name.append('_').append(tag);
        }
        if (StringUtils.isNotBlank(canaryName)) {
            name.append('_').append(canaryName);
        }
        // Blank parts are skipped, but the index is always appended. Subject orders with no tag
        // and index 1 gives orders_1; subject vip with tag vip and index 0 gives vip_vip_0; a tag
        // and a canary together give name_tag_canary_index.
        return name.append('_').append(index).toString();
    }
}
