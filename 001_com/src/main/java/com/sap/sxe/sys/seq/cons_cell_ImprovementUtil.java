/*
 * Static helpers that treat any Object as a sequence in one of several forms: null or a
 * nil_cons_cell (empty), an Object[] handled by cons_array_util, a cons_cell_array, a cons_cell,
 * or any other object taken as a one-element sequence holding itself. Each method first asks nilp,
 * then dispatches on the exact runtime class (getClass ==), so subclasses of these types are
 * treated as plain values. Methods that change the sequence (cons, delete, deleteFirst, rest)
 * return the new sequence value, and callers must keep that result. Several of them reduce a
 * one-element result to its bare element, so a single value stays unwrapped.
 */
package com.sap.sxe.sys.seq;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class cons_cell_ImprovementUtil {

	/**
	 * Uses cons_cell_array.defaultArrayLength (6) as the size argument.
	 */
	public static Object cons(final Object value, final Object existingConsCell) {
		return cons(value, existingConsCell, cons_cell_array.defaultArrayLength);
	}

	/**
	 * Builds the result by kind. For example, cons("a", null) returns "a" itself, and cons("b",
	 * "a") finds "a" is neither an array nor a cell, so it wraps "a" through
	 * cons_array_util.create and conses "b" onto that array.
	 */
	public static Object cons(Object value, Object existingConsCell, final int arraySize) {
		Object returnObj = null;

		// if existingConsCell is nil, the passed value itself becomes the sequence;
		// a null value leaves existingConsCell unchanged.
		if (nilp(existingConsCell)) {
			if (value == null) {
				returnObj = existingConsCell;
			} else {
				returnObj = value;
			}
		} else {
			// A null or nil value adds nothing, so the existing non-empty sequence is returned as
			// it is.
			if (value == null || value.getClass() == nil_cons_cell.class) {
				returnObj = existingConsCell;
			} else {
				// Arrays are tested before the cell classes because getClass() on an Object[]
				// never equals either cell class.
				if (existingConsCell != null && existingConsCell.getClass().isArray()) {
					returnObj = cons_array_util.cons((Object[]) existingConsCell, value);
				} else {
					if (existingConsCell.getClass() == cons_cell_array.class) {
						returnObj = ((cons_cell_array) existingConsCell).cons(value);
					} else {
						if (existingConsCell.getClass() == cons_cell.class) {
							returnObj = ((cons_cell) existingConsCell).cons(value);
						} else {
							// this case will be hit if existingConsCell is not nil, array, cons_cell_array, or cons_cell.
							existingConsCell = cons_array_util.create(existingConsCell);
							returnObj = cons_array_util.cons((Object[]) existingConsCell, value);
						}
					}
				}
			}
		}
		return returnObj;
	}

	/**
	 * A cons_cell is never reported nil here, whatever its contents, because only null, empty
	 * arrays, cons_cell_arrays whose current sub array has no non-null slot, and nil_cons_cell
	 * instances match.
	 */
	public static boolean nilp(final Object existingConsCell) {
		boolean isNilp = false;
		if (existingConsCell == null || (existingConsCell.getClass().isArray() && cons_array_util.nilp((Object[]) existingConsCell))
						|| existingConsCell.getClass() == cons_cell_array.class && ((cons_cell_array) existingConsCell).nilp()
						|| existingConsCell.getClass() == nil_cons_cell.class) {
			isNilp = true;
		}
		return isNilp;
	}

	/**
	 * The starting value of -1 is overwritten on every path; a plain value such as "x" counts as
	 * 1.
	 */
	public static int length(final Object existingConsCell) {
		int length = -1;
		if (nilp(existingConsCell)) {
			length = 0;
		} else {
			if (existingConsCell.getClass().isArray()) {
				length = cons_array_util.length((Object[]) existingConsCell);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					length = ((cons_cell_array) existingConsCell).length();
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						length = ((cons_cell) existingConsCell).length();
					} else {
						length = 1;
					}
				}
			}
		}
		return length;
	}

	/**
	 * Throws NoSuchElementException on any nil input; a plain value is its own first element.
	 */
	public static Object first(final Object existingConsCell) {
		Object first = null;
		if (nilp(existingConsCell)) {
			throw new NoSuchElementException();
		}
		if (existingConsCell.getClass().isArray()) {
			first = cons_array_util.first((Object[]) existingConsCell);
		} else {
			if (existingConsCell.getClass() == cons_cell_array.class) {
				first = ((cons_cell_array) existingConsCell).first();
			} else {
				if (existingConsCell.getClass() == cons_cell.class) {
					first = ((cons_cell) existingConsCell).first();
				} else {
					first = existingConsCell;
				}
			}
		}
		return first;
	}

	/**
	 * A limit of zero or less always gives false, even for an empty sequence. A plain value has
	 * length 1, so "x" with limit 1 gives false and with limit 2 gives true.
	 */
	public static boolean isLengthLessThan(final Object existingConsCell, final int limit) {
		boolean isLess = false;
		if (limit > 0) {
			if (nilp(existingConsCell)) {
				isLess = true;
			} else {
				if (existingConsCell.getClass().isArray()) {
					isLess = cons_array_util.isLengthLessThan((Object[]) existingConsCell, limit);
				} else {
					if (existingConsCell.getClass() == cons_cell_array.class) {
						isLess = ((cons_cell_array) existingConsCell).isLengthLessThan(limit);
					} else {
						if (existingConsCell.getClass() == cons_cell.class) {
							isLess = ((cons_cell) existingConsCell).isLengthLessThan(limit);
						} else {
							if (limit > 1) {
								isLess = true;
							}
						}
					}
				}
			}
		}
		return isLess;
	}

	/**
	 * Nil input gives false, and a plain value always gives true.
	 */
	public static boolean isLengthOne(final Object existingConsCell) {
		boolean isEqual = false;
		if (nilp(existingConsCell)) {
			isEqual = false;
		} else {
			if (existingConsCell.getClass().isArray()) {
				isEqual = cons_array_util.isLengthOne((Object[]) existingConsCell);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					isEqual = ((cons_cell_array) existingConsCell).isLengthOne();
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						isEqual = ((cons_cell) existingConsCell).isLengthOne();
					} else {
						isEqual = true;
					}
				}
			}
		}
		return isEqual;
	}

	/**
	 * Nil matches only 0, and a plain value matches only 1.
	 */
	public static boolean isLengthEqualTo(final Object existingConsCell, final int equalTo) {
		boolean isEqual = false;
		if (nilp(existingConsCell)) {
			if (equalTo == 0) {
				isEqual = true;
			}
		} else {
			if (existingConsCell.getClass().isArray()) {
				isEqual = cons_array_util.isLengthEqualTo((Object[]) existingConsCell, equalTo);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					isEqual = ((cons_cell_array) existingConsCell).isLengthEqualTo(equalTo);
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						isEqual = ((cons_cell) existingConsCell).isLengthEqualTo(equalTo);
					} else {
						if (equalTo == 1) {
							isEqual = true;
						}
					}
				}
			}
		}
		return isEqual;
	}

	/**
	 * Removal inside the arrays and cells is done by their own delete methods; a plain value is
	 * removed only if it is the same reference, which yields C_NIL, and otherwise it is returned
	 * unchanged.
	 */
	public static Object delete(final Object valueToBeDeleted, Object existingConsCell) {
		Object objectToBeReturned = null;
		if (nilp(existingConsCell)) {
			objectToBeReturned = existingConsCell;
		} else {
			if (existingConsCell.getClass().isArray()) {
				objectToBeReturned = cons_array_util.deleteArrayElement((Object[]) existingConsCell, valueToBeDeleted);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					objectToBeReturned = ((cons_cell_array) existingConsCell).deleteArrayElement(valueToBeDeleted);
					if (objectToBeReturned != null && !((cons_cell_array) objectToBeReturned).nilp()) {
						// A result with one element is replaced by that element, so it has the
						// same form as a plain value.
						if (((cons_cell_array) objectToBeReturned).isLengthOne()) {
							objectToBeReturned = ((cons_cell_array) objectToBeReturned).first();
						}
					}
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						objectToBeReturned = ((cons_cell) existingConsCell).delete(valueToBeDeleted);
						if (objectToBeReturned != null && !((cons_cell) objectToBeReturned).nilp()) {
							// The cons_cell result is unwrapped the same way when only one element
							// remains.
							if (((cons_cell) objectToBeReturned).isLengthOne()) {
								objectToBeReturned = ((cons_cell) objectToBeReturned).first();
							}
						}
					} else {
						if (existingConsCell == valueToBeDeleted) {
							objectToBeReturned = cons_cell.C_NIL;
						} else {
							objectToBeReturned = existingConsCell;
						}
					}
				}
			}
		}
		// This only reassigns the local parameter; the caller sees the change only through the
		// returned value.
		existingConsCell = objectToBeReturned;
		return objectToBeReturned;
	}

	/**
	 * Throws on nil input. A plain value becomes C_NIL, and for a cons_cell the result is its
	 * rest, unwrapped when one element remains.
	 */
	public static Object deleteFirst(Object existingConsCell) throws NoSuchElementException {
		Object objectToBeReturned = null;
		if (nilp(existingConsCell)) {
			throw new NoSuchElementException();
		}
		if (existingConsCell.getClass().isArray()) {
			objectToBeReturned = cons_array_util.deleteFirstElement((Object[]) existingConsCell);
		} else {
			if (existingConsCell.getClass() == cons_cell_array.class) {
				objectToBeReturned = ((cons_cell_array) existingConsCell).deleteFirstElement();
				if (objectToBeReturned != null && !((cons_cell_array) objectToBeReturned).nilp()) {
					if (((cons_cell_array) objectToBeReturned).isLengthOne()) {
						objectToBeReturned = ((cons_cell_array) objectToBeReturned).first();
					}
				}
			} else {
				if (existingConsCell.getClass() == cons_cell.class) {
					objectToBeReturned = ((cons_cell) existingConsCell).rest();
					// The result is compared with nil_cons_cell before isLengthOne is called on it
					// as a cons_cell.
					if (objectToBeReturned.getClass() != nil_cons_cell.class) {
						if (((cons_cell) objectToBeReturned).isLengthOne()) {
							objectToBeReturned = ((cons_cell) objectToBeReturned).first();
						}
					}
				} else {
					objectToBeReturned = cons_cell.C_NIL;
				}
			}
		}
		existingConsCell = objectToBeReturned;
		return objectToBeReturned;
	}

	/**
	 * Nil input, including an empty Object[], gets an enumeration that is empty from the start,
	 * because its currentObj starts as null.
	 */
	public static Enumeration elements(final Object existingConsCell) {
		Enumeration<Object> enumObj = null;
		if (!nilp(existingConsCell)) {
			if (existingConsCell.getClass().isArray()) {
				enumObj = cons_array_util.elements((Object[]) existingConsCell);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					enumObj = ((cons_cell_array) existingConsCell).elements();
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						enumObj = ((cons_cell) existingConsCell).elements();
					} else {
						// This is a one-shot enumeration for a plain value: currentObj starts as
						// the value, and the first nextElement clears it after returning the
						// value, so a second call throws.
						enumObj = new Enumeration<Object>() {
							private Object currentObj = existingConsCell;

							@Override
							public boolean hasMoreElements() {
								if (null == currentObj) {
									return false;
								}
								return true;
							}

							@Override
							public Object nextElement() {
								if (!hasMoreElements()) {
									throw new NoSuchElementException();
								}
								currentObj = null;

								return existingConsCell;
							}
						};
					}
				}
			}
		} else {
			enumObj = new Enumeration<Object>() {
				private Object currentObj = null;

				@Override
				public boolean hasMoreElements() {
					if (null == currentObj) {
						return false;
					}
					return true;
				}

				@Override
				public Object nextElement() {
					if (!hasMoreElements()) {
						throw new NoSuchElementException();
					}

					currentObj = null;
					return existingConsCell;

				}
			};
		}
		return enumObj;
	}

	/**
	 * Only a cons_cell_array is searched: the result is the next non-null element after the one
	 * identical to currentValue, in the array's iteration order. It is null when currentValue is
	 * null or has no successor, and every other non-nil kind gives C_NIL.
	 */
	public static final Object rest(final Object existingConsCell, final Object currentValue) throws NoSuchElementException {
		Object restOfConsCell = null;
		if (nilp(existingConsCell)) {
			throw new NoSuchElementException();
		}
		if (existingConsCell.getClass() == cons_cell_array.class) {
			restOfConsCell = ((cons_cell_array) existingConsCell).rest(currentValue);
			if (restOfConsCell != null && restOfConsCell.getClass() == cons_cell_array.class) {
				if (((cons_cell_array) restOfConsCell).isLengthOne()) {
					restOfConsCell = ((cons_cell_array) restOfConsCell).first();
				}
			}
		} else {
			restOfConsCell = cons_cell.C_NIL;
		}
		return restOfConsCell;
	}

	/**
	 * Unlike the other methods, this one checks only null and nil_cons_cell up front. Any
	 * Object[], empty or not, throws, while a cons_cell_array or a plain value gives C_NIL.
	 */
	public static final Object rest(final Object existingConsCell) throws NoSuchElementException {
		Object restOfConsCell = null;
		if (existingConsCell == null || existingConsCell.getClass() == nil_cons_cell.class) {
			throw new NoSuchElementException();
		}

		if (existingConsCell.getClass() == cons_cell.class) {
			restOfConsCell = ((cons_cell) existingConsCell).rest();
			// The result is compared with nil_cons_cell before isLengthOne is called on it as a
			// cons_cell.
			if (restOfConsCell.getClass() != nil_cons_cell.class) { // nilp check is needed before isLengthOne
				if (((cons_cell) restOfConsCell).isLengthOne()) {
					restOfConsCell = ((cons_cell) restOfConsCell).first();
				}
			}
		} else {
			if (existingConsCell.getClass().isArray()) {
				throw new NoSuchElementException();
			} else {
				// this is the case if existingConsCell is something else: return nil
				restOfConsCell = cons_cell.C_NIL;
			}
		}
		return restOfConsCell;
	}

	/**
	 * A plain value matches only by reference identity, not equals.
	 */
	public static boolean memberp(final Object valueToBeSearched, final Object existingConsCell) {
		boolean result = false;
		if (nilp(existingConsCell)) {
			result = false;
		} else {
			if (existingConsCell.getClass().isArray()) {
				result = cons_array_util.memberp((Object[]) existingConsCell, valueToBeSearched);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					result = ((cons_cell_array) existingConsCell).memberp(valueToBeSearched);
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						result = ((cons_cell) existingConsCell).memberp(valueToBeSearched);
					} else {
						if (valueToBeSearched == existingConsCell) {
							result = true;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Null, nil_cons_cell and empty cons_cell_array inputs get a cons_cells_Iterator over the
	 * empty enumeration from elements. An empty Object[] goes to cons_array_util.iterator.
	 */
	public static Iterator<Object> iterator(final Object existingConsCell) {
		Iterator<Object> iterator = null;
		if (nilp(existingConsCell)) {
			if (existingConsCell == null || existingConsCell.getClass() == nil_cons_cell.class) {
				return new cons_cells_Iterator(existingConsCell);
			} else {
				if (existingConsCell == null || !existingConsCell.getClass().isArray()) {
					return new cons_cells_Iterator(existingConsCell);
				} else {
					iterator = cons_array_util.iterator((Object[]) existingConsCell);
				}
			}
		} else {
			if (existingConsCell.getClass().isArray()) {
				iterator = cons_array_util.iterator((Object[]) existingConsCell);
			} else {
				if (existingConsCell.getClass() == cons_cell_array.class) {
					iterator = ((cons_cell_array) existingConsCell).iterator();
				} else {
					if (existingConsCell.getClass() == cons_cell.class) {
						// A cons_cell gets a cons_cells_Iterator, whose remove goes through
						// delete.
						return new cons_cells_Iterator(existingConsCell);
					} else {
						iterator = new single_value_iterator(existingConsCell);
					}
				}
			}
		}
		return iterator;
	}

	/**
	 * An Object[] is passed to cons_array_util.updateReferences; every other non-nil object,
	 * including a cons_cell_array, is returned unchanged.
	 */
	public static Object updateReference(final Object existingConsCell) {
		Object updatedConsCell = null;
		// For nil input this returns the nil cell C_NIL.
		if (existingConsCell == null || existingConsCell.getClass() == nil_cons_cell.class) {
			updatedConsCell = cons_cell.C_NIL;
		} else {
			if (existingConsCell.getClass().isArray()) {
				updatedConsCell = cons_array_util.updateReferences((Object[]) existingConsCell);
			} else {
				updatedConsCell = existingConsCell;
			}
		}
		return updatedConsCell;
	}

	
}
