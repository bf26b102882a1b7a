package com.ixlazo.zdgk.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;
import java.util.Date;

/**
 * One submitted deal kept on the device: its category (wpfl), the key shown in the history list,
 * the form's values as JSON (content) and when it was sent.
 */
@Entity
public class Record implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id(autoincrement = true)
    public Long id;
    public String wpfl;
    public String key;
    public String content;
    public Date date;

    public String getKey() {
        return key;
    }
}
