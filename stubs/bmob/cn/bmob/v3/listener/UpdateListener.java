// Stand-in for Bmob's UpdateListener: told the outcome of BmobObject.update, on the main thread.
// Written for this project.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
