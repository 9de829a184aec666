/*
 * Holds four profile fields in a ViewModel as LiveData, so the values outlive configuration
 * changes of the screen that observes them. Each holder is created lazily by whichever of its
 * getter or setter runs first. Observers can therefore attach before any value exists and receive
 * the value once a setter runs.
 */
package com.melrira.prophet.ui.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UserInfoModel extends ViewModel {
    private MutableLiveData<Integer> mGender;
    private MutableLiveData<String> mNickName;
    private MutableLiveData<String> mBirthday;
    private MutableLiveData<String> mCommitTime;

    public void setGender(Integer gender){
        if (mGender==null){
            mGender=new MutableLiveData<>();
        }
        // setValue must be called on the main thread and notifies active observers at once; a null
        // argument is stored and delivered like any other value.
        mGender.setValue(gender);
    }

    /**
     * The mutable holder itself is returned, so callers can also write through it without going
     * through setGender.
     */
    public MutableLiveData<Integer> getGender() {
        if (mGender==null){
            mGender=new MutableLiveData<>();
        }
        return mGender;
    }

    public void setNickName(String nickName) {
        if (mNickName==null){
            mNickName=new MutableLiveData<>();
        }
        mNickName.setValue(nickName);
    }

    public MutableLiveData<String> getNickName() {
        if (mNickName==null){
            mNickName=new MutableLiveData<>();
        }
        return mNickName;
    }

    public MutableLiveData<String> getBirthday() {
        if(mBirthday==null){
            mBirthday=new MutableLiveData<>();
        }
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        if(mBirthday==null){
            mBirthday=new MutableLiveData<>();
        }
        this.mBirthday.setValue(birthday);
    }

    public MutableLiveData<String> getCommitTime() {
        if(mCommitTime==null){
            mCommitTime=new MutableLiveData<>();
        }
        return mCommitTime;
    }

    public void setCommitTime(String commitTime) {
        if(mCommitTime==null){
            mCommitTime=new MutableLiveData<>();
        }
        this.mCommitTime.setValue(commitTime);
    }
}
