// Stand-in for the maker's UI engine (scene node): it keeps its size and children; the engine's
// placement, touch and drawing are not rebuilt, so those calls do nothing here.
package com.milarix.uiengine.scene;

import java.util.ArrayList;
import java.util.List;

public class Node {
    private final List<Node> children = new ArrayList<Node>();
    private float width;
    private float height;

    public Node() {
    }

    public Node(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void addChild(Node child) {
        children.add(child);
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setPosition(float x, float y) {
    }

    public void setAnchorPoint(float x, float y) {
    }

    public void ignoreAnchorPointForPosition(boolean ignore) {
    }

    public void enableTouch() {
    }
}
