/*
 * Contract for entities that expose an identifier of generic type TId.
 */
package com.ixderex.conferencetrackerattendees.data.entities.base;

public interface IEntity<TId> {

    TId getId();
}
