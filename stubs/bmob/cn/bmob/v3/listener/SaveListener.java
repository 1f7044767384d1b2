// Stand-in for Bmob's SaveListener: receives the new objectId after BmobObject.save, on the main
// thread. Written for this project.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {
    public abstract void done(T objectId, BmobException e);
}
