// Stand-in for Bmob's QueryListener: receives the result of BmobQuery.getObject on the main
// thread. The query learns the object class from this listener's type argument. Written for this
// project.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class QueryListener<T> {
    public abstract void done(T object, BmobException e);
}
