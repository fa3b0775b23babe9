/*
 * One entry of recommend_list: the site's type and id together with its parsed templates, in
 * answer order; sceneList starts empty.
 */
package com.xiaomi.smarthome.core.scene.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The scene templates recommended for the whole home (roomType 1) or for one room (roomType 2,
 * roomId).
 */
public class RecommendScene {
    public int roomType;
    public String roomId;
    public List<TemplateScene> sceneList = new ArrayList<>();
}
