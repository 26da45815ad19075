/*
 * Holds the display data for one task entry: an id, an icon resource int, a title, a description,
 * an optional tag and a status. Either constructor fills the fixed fields, and the status is
 * attached afterward through the chaining setter.
 */
package com.sy277.app.core.data.model.community.task;

public class TaskInfoVo {
    private int iconRes;
    private String taskTitle;
    private String taskDescription;
    private String taskTag;
    private int taskId;

    /**
     * Neither constructor sets this, so -1 marks a task whose status has not been assigned yet.
     */
    private int taskStatus = -1;

    public int getIconRes() {
        return iconRes;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }


    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns this, unlike the other setters, so a status can be chained onto construction, as in
     * new TaskInfoVo(1, icon, title, desc).setTaskStatus(0).
     */
    public TaskInfoVo setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
        return this;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    /**
     * Leaves taskTag null; use the five-argument form when a tag is needed.
     */
    public TaskInfoVo(int taskId,int iconRes, String taskTitle, String taskDescription) {
        this.taskId = taskId;
        this.iconRes = iconRes;
        this.taskTitle = taskTitle;
        this.taskDescription = taskDescription;
    }


    public TaskInfoVo(int taskId,int iconRes, String taskTitle, String taskDescription, String taskTag) {
        this.taskId = taskId;
        this.iconRes = iconRes;
        this.taskTitle = taskTitle;
        this.taskDescription = taskDescription;
        this.taskTag = taskTag;
    }
}
