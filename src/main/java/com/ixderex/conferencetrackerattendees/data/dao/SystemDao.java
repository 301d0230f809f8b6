/*
 * Binds the System entity, which has no id column and so is keyed by Void, to the generic
 * operations of AbstractDao.
 */
package com.ixderex.conferencetrackerattendees.data.dao;

import com.ixderex.conferencetrackerattendees.data.dao.base.AbstractDao;
import com.ixderex.conferencetrackerattendees.data.entities.System;

public class SystemDao extends AbstractDao<System, Void> {
    public SystemDao() {
        super(System.class);
    }
}
