/*
 * Empty base class with no fields or methods that several DTOs extend.
 */
package com.ixvelio.tutu.entity;

public class BaseEntity {
}
