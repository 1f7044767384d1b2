// Stand-in for Bmob's FindListener: receives the result of BmobQuery.findObjects on the main
// thread. The query learns the object class from this listener's type argument. Written for this
// project.
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);
}
