package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.read_only_sequence;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This is the implementation of cons_cell_array that will be part of cons_cell framework.<br>
 * This class internally maintains single dimension object array with a default length of 6(customizable).<br>
 * When sub array of length 6 is filled the last element of sub array points to next sub array.
 * In the current implementation the elements will be added on backward.
 */
public class cons_cell_array implements Iterable<Object>, read_only_sequence {
	/**
	 * Not declared Serializable, so this id only matters if the class becomes serializable through
	 * read_only_sequence.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default theoretical length of the internal sub array
	 */
	public static final int defaultArrayLength = 6;

	/**
	 * This is a reference to sub array which has maxlength as specified by
	 * arrayLength
	 */
	private Object[] m_data;

	/**
	 * theoretical length of the internal sub array
	 */
	private int arrayLength;
	
	/**
	 * Constructs a new cons_cell_array using default array length of 6.
	 * 
	 * @param newElement
	 */
	public cons_cell_array(Object newElement) {
		this(newElement, defaultArrayLength);
	}
	
	/**
	 * Constructs a new cons_cell_array using specified arrayLength.
	 * 
	 * @param newElement
	 * @param arraySize
	 */
	public cons_cell_array(Object newElement, int arraySize) {
		// Elements fill each sub array from the end toward index 0, so the newest element is at
		// the lowest used index. The last slot of a sub array may hold a link to an older, full
		// sub array.
		setArrayLength(arraySize);
		setM_data(new Object[getArrayLength()]);
		// the first element goes into the last slot of the array
		getM_data()[getArrayLength() - 1] = (Serializable) newElement;
	}
	
	
	/**
	 * API to get the reference of this.m_data
	 * 
	 * @return
	 */
	public Object[] getM_data() {
		return m_data;
	}

	/**
	 * Returns the array length this can be accessed by all the other classes
	 * 
	 * @return
	 */
	public int getArrayLength() {
		return arrayLength;
	}

	/**
	 * This will be used by the constructor
	 * 
	 * @param arrayLength
	 */
	public void setArrayLength(int arrayLength) {
		this.arrayLength = arrayLength;
	}

	/**
	 * This will replace the existing object array with the one passed in
	 * 
	 * @param newDataObject
	 */
	public void setM_data(Object[] newDataObject) {
		m_data = newDataObject;
	}

	@Override
	public Iterator<Object> iterator() {
		return new ArrayIterator();
	}

	/**
	 * Starts at the lowest filled index of the current sub array. When it reaches the last slot, a
	 * nested array is followed from its index 0; any other value there is the final element.
	 * arrayLength must be at least 2.
	 */
	private class ArrayIterator implements Iterator<Object> {
		private Object[] currentArray = m_data;
		private int count = arrayLength - getMDataSize();
		private Object current = currentArray[count];
		private boolean iterate = true;

		@Override
		public boolean hasNext() {
			return iterate || count == arrayLength;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public Object next() {
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			Object item = current;
			if (count == (arrayLength - 1)) {
				count = 0;
				if (item != null && item.getClass().isArray()) {
					currentArray = (Object[]) item;
					item = currentArray[count];
				} else {
					iterate = false;
				}
			}
			count = count + 1;
			current = currentArray[count];
			return item;
		}

	}

	/**
	 * Same walk as ArrayIterator, exposed as an Enumeration for elements().
	 */
	private class ConsCellEnum implements Enumeration<Object> {

		private Object[] currentArray = m_data;
		private int count = arrayLength - getMDataSize();
		private Object current = currentArray[count];
		private boolean iterate = true;

		@Override
		public boolean hasMoreElements() {
			return iterate || count == arrayLength;
		}

		@Override
		public Object nextElement() {
			if (!hasMoreElements()) {
				throw new NoSuchElementException();
			}
			Object item = current;
			if (count == (arrayLength - 1)) {
				count = 0;
				if (item != null && item.getClass().isArray()) {
					currentArray = (Object[]) item;
					item = currentArray[count];
				} else {
					iterate = false;
				}
			}
			count = count + 1;
			current = currentArray[count];
			return item;
		}
	}

	/**
	 * Counts the consecutive non-null slots from the end of the current sub array.
	 * 
	 * @return
	 */
	private int getMDataSize() {
		int count = 0;
		// Stops at the first null scanning backward, so this counts only the filled tail of the
		// head sub array. For length 6 with slots 3..5 filled, the result is 3.
		for (int i = getArrayLength() - 1; i >= 0; --i) {
			if (m_data[i] != null) {
				count += 1;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * This API will return the actual length of array and its internal arrays.
	 */
	@Override
	public int length() {
		int count = 0;
		// Walks linked sub arrays and skips null holes left by deletion.
		for (Object data : this) {
			if (data != null) {
				count += 1;
			}
		}
		return count;
	}

	/**
	 * This API will return true if the number of total elements present in this
	 * sequence is 1 else false.
	 * 
	 * @return
	 */
	public boolean isLengthOne() {
		boolean isLengthOne = true;
		int count = 0;
		for (Object data : this) {
			if (data != null) {
				count += 1;
			}
			if (count > 1) {
				isLengthOne = false;
				break;
			}
		}
		if (count == 0) {
			isLengthOne = false;
		}
		return isLengthOne;
	}

	/**
	 * This API will return true if the number of total elements present in this
	 * cons_cell_array is equal to input int equalTo else false.
	 * 
	 * @return
	 */
	public boolean isLengthEqualTo(int equalTo) {
		boolean isEqual = false;
		int count = 0;
		// An empty head sub array is treated as length zero without iterating.
		if (false == isEmpty()) {
			
			for (Object data : this) {
				if (data != null) {
					count += 1;
				}
				if (count > equalTo) {
					break;	// no need to continue iterating
				}
			}
			if (count == equalTo) {
				isEqual = true;
			}
		} else {
			if (equalTo == 0) {
				isEqual = true;
			}
		}
		return isEqual;
	}
	
	/**
	 * Counting stops once count exceeds limit, so the cost stays near limit. A limit of zero or
	 * less always gives false.
	 */
	public boolean isLengthLessThan(int limit) {
		boolean isLess = false;
		int count = 0;
		if (limit > 0) {
			if (false == isEmpty()) {
				for (Object data : this) {
					if (data != null) {
						count += 1;
					}
					if (count > limit) {
						break;	// no need to continue iterating
					}
				}
				if (count < limit) {
					isLess = true;
				}
			} else {
				isLess = true;
			}
		}
		return isLess;
	}
	
	/** This returns true if data array is empty, else false
	 * 
	 * @return boolean
	 */
	public boolean isEmpty() {
		boolean isEmpty = false;
		if (0 == getMDataSize()) {
			isEmpty = true;
		}
		return isEmpty;
	}
	
	/**
	 * Insert the new element to array
	 * 
	 * @param newValue
	 * @return
	 */
	public cons_cell_array insertArrayElement(Object newValue) {

		cons_cell_array default_array = this;
		int arrayElementsCount = getMDataSize();
		// With length 6 and 2 filled, the new value goes to index 3. When the array is full, a new
		// sub array keeps the old one in slot 5 and the value in slot 4, so each chained sub array
		// holds at most length−1 values.
		if (arrayElementsCount < getArrayLength()) {
			/* capacity is available in this m_data */
			m_data[getArrayLength() - (arrayElementsCount + 1)] = (Serializable) newValue;

		} else {
			/* m_data is full, create a new one whose last slot references the old one */
			Object[] newDataArray = new Object[getArrayLength()];
			newDataArray[getArrayLength() - 1] = getM_data();
			newDataArray[getArrayLength() - 2] = (Serializable) newValue;
			setM_data(newDataArray);
		}
		return default_array;
	}

	/**
	 * delete the elements from current
	 * 
	 * @param value
	 * @return
	 */
	public Object deleteArrayElement(Object value) {
		// Mutates in place and shifts earlier elements one slot toward the end until the matched
		// reference is overwritten. The comparison is by identity.
		cons_cell_array currentArray = this;
		// first check if the value is member or not if yes. proceed
		if (memberp(value)) {
			Object[] current_data = getM_data();
			Object hold_value = null;
			Object current_value = null;
			int count = 0;
			while (true) {

				// At the last slot, a link is followed into the next sub array and the held value
				// carries over. Otherwise the held value lands there and the shift ends.
				if (count == getArrayLength() - 1) {
					if (current_data[count] == null
							|| false == current_data[count].getClass().isArray()) {
						current_data[count] = hold_value;
						break;
					} else {
						current_data = (Object[]) current_data[count];
						count = 0;
						hold_value = current_value;
					}
				}
				current_value = current_data[count];
				current_data[count] = hold_value;
				hold_value = current_value;
				count++;
				if (hold_value != null && hold_value == value) {
					break;
				}
			}
			checkAndSetArrayReference();
		}
		return (currentArray == null || currentArray.isEmpty()) ? cons_cell.C_NIL : currentArray;
	}

	/**
	 * Deletes the first element of the array
	 * 
	 * @return
	 */
	public Object deleteFirstElement() {
		// The first element is at index arrayLength − filled count; on an empty head this index
		// equals arrayLength and goes out of bounds.
		return deleteArrayElement(getM_data()[getArrayLength() - getMDataSize()]);
	}

	/*
	 * Builds a cons_cell_array from the elements of the given sequence.
	 */
	public static cons_cell_array copy(read_only_sequence source_seq) {
		return copy(source_seq, defaultArrayLength);
	}
	
	/*
	 * Builds a cons_cell_array from the elements of the given sequence.
	 */
	public static cons_cell_array copy(read_only_sequence source_seq, int arraySize) {
		// Returns null, not an empty array, for an empty source. Because each element is
		// prepended, the result holds the elements in reverse source order.
		Enumeration e = source_seq.elements();
		if (!e.hasMoreElements())
			return null;
		cons_cell_array dgrid_array = new cons_cell_array(e.nextElement(), arraySize);
		while (e.hasMoreElements()) {
			dgrid_array.insertArrayElement(e.nextElement());
		}
		return dgrid_array;
	}

	@Override
	public boolean memberp(Object value) {
		boolean matchFound = false;
		for (Object data : this) {
			if (data == null)
				continue;
			if (data == value) {
				matchFound = true;
				break;
			}
		}
		return matchFound;
	}

	/**
	 * Checks only the head sub array. A head holding only a link is not nil.
	 */
	public boolean nilp() {
		boolean isEmpty = true;
		for (int i = 0; i < getArrayLength(); ++i) {
			if (getM_data()[i] != null) {
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}

	@Override
	public final Object first() throws NoSuchElementException {
		Object first = null;
		if (getM_data() != null) {
			for (Object data : this) {
				if (data != null) {
					first = data;
					break;
				}
			}
		}
		return first;
	}

	/**
	 * Returns the element that follows the first occurrence of the given reference, or null if
	 * there is none or the argument is null.
	 */
	public final Object rest(Object first) throws NoSuchElementException {
		Object restObject = null;
		if (this.nilp()) {
			throw new NoSuchElementException();
		}
		// if the first value(current) is null we return null
		if (first == null) {
			return restObject;
		} else {
			Object previous = null;
			for (Object data : this) {
				if (data != null) {
					if (previous == first) {
						restObject = data;
						break;
					}
					previous = data;
				}
			}
			return restObject;
		}
	}

	/**
	 * add the new element to the array
	 * 
	 * @param newValue
	 * @return
	 */
	public final cons_cell_array set_first(Object newValue) {

		return insertArrayElement(newValue);
	}

	public cons_cell_array cons(Object newValue) {
		return insertArrayElement(newValue);
	}

	@Override
	public Enumeration<Object> elements() {
		return new ConsCellEnum();
	}

	public Object updateReferences() {
		Object objectToBeReturned = this;
		if (isLengthOne()) {
			objectToBeReturned = first();
		} else {
			checkAndSetArrayReference();
		}
		return objectToBeReturned;
	}

	
	/**
	 * Drops a head sub array that holds nothing but the link to the next one, so getMDataSize and
	 * first() again see data at the head.
	 */
	private void checkAndSetArrayReference() {
		// if the current sub array holds nothing but the link to the next
		// sub array, continue with the next sub array
		
		int elementCount = 0;
		for (int i = 0; i < getArrayLength() - 1; ++i) {
			if (getM_data()[i] != null) {
	            elementCount += 1;
	            break;
	        }
        }
        if (elementCount == 0 && getM_data()[getArrayLength() - 1] != null &&
        		getM_data()[getArrayLength() - 1].getClass().isArray()) {
        	setM_data((Object[])getM_data()[getArrayLength() - 1]);
        }
	}
	
	@Override
	public String toString() {
		StringBuilder retString = new StringBuilder("( ");
		for(Object data : this) {
			if (data != null) {
				retString.append(data + " ");
			}
		}
		retString.append(")");
		return retString.toString();
	}
}
