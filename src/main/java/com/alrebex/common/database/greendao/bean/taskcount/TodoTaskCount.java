package com.alrebex.common.database.greendao.bean.taskcount;

/**
 * 待办任务数量
 **/
public class TodoTaskCount extends TaskCount {

    //待办
    long todoCount;

    //问题待编辑
    long questionToEdit;

    //问题待复查
    long questionToCheck;

    //问题待变更
    long  questionToChange;

    public long getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(long todoCount) {
        this.todoCount = todoCount;
    }

    public long getQuestionToEdit() {
        return questionToEdit;
    }

    public void setQuestionToEdit(long questionToEdit) {
        this.questionToEdit = questionToEdit;
    }

    public long getQuestionToCheck() {
        return questionToCheck;
    }

    public void setQuestionToCheck(long questionToCheck) {
        this.questionToCheck = questionToCheck;
    }

    public long getQuestionToChange() {
        return questionToChange;
    }

    public void setQuestionToChange(long questionToChange) {
        this.questionToChange = questionToChange;
    }
}
