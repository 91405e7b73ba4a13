/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by compareTo, where the
 * children of slot i sit at 2i+1 and 2i+2. add appends a node at the end and sifts it up. removeAt
 * moves the last node into the emptied slot and then sifts it up or down. Every move goes through
 * swap, which also rewrites each node's index field, so a node always knows its own slot and can
 * be removed by it. The element count lives in a volatile int that is read and written through
 * sizeUpdater.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import stubs.lib.kotlin.HeapNode;

public class BinaryHeap {
	
	/**
	 * Backing array. It stays null until the first add, and slots at or past the size hold null.
	 */
	public HeapNode[] heap;
	/**
	 * The field name string must match the declaration below, or newUpdater throws when the class
	 * loads.
	 */
	public static final AtomicIntegerFieldUpdater sizeUpdater = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size$volatile");

	// Element count, accessed through sizeUpdater (looked up by name)
	private volatile int _size$volatile;
	
	public final void add(HeapNode node) {
		
		node.setHeap((TimestampState) this);
		HeapNode[] heapArray = this.heap;
		
		// Capacity starts at 4 and doubles when full: a fifth add copies 4 slots into an array of
		// 8.
		if (heapArray == null) {
			heapArray = new HeapNode[4];
			this.heap = heapArray;
		} else if (sizeUpdater.get(this) >= heapArray.length) {
			heapArray = Arrays.copyOf(heapArray, sizeUpdater.get(this) * 2);
			this.heap = heapArray;
		}
		
		int size = sizeUpdater.get(this);
		sizeUpdater.set(this, size + 1);
		heapArray[size] = node;
		node.index = size;
		this.siftUp(size);
	}
	
	public final HeapNode removeAt(int index) {
		
		HeapNode[] heapArray = this.heap;
		heapArray.getClass();
		// The size drops first, so sizeUpdater.get(this) now names the last occupied slot, which
		// ends up holding the node to return.
		sizeUpdater.set(this, sizeUpdater.get(this) - 1);
		
		// When the last slot itself is removed, nothing is reordered and control falls through to
		// detach it.
		if (index < sizeUpdater.get(this)) {
			this.swap(index, sizeUpdater.get(this));
			int parent = (index - 1) / 2;
			
			HeapNode current;
			
			if (index > 0) {
				current = heapArray[index];

				current.getClass();
				HeapNode parentNode = heapArray[parent];
				parentNode.getClass();
				
				// A moved node smaller than its parent can only need to rise, so it sifts up and
				// the removed node is returned without a sift down.
				if (current.compareTo(parentNode) < 0) {
					this.swap(index, parent);
					this.siftUp(parent);
					HeapNode node = heapArray[sizeUpdater.get(this)];
					node.getClass();
					node.setHeap(null);
					node.index = -1;
					heapArray[sizeUpdater.get(this)] = null;
					return node;
				}
			}
			
			// Sift down: take the smaller child and stop once the node is no larger than it. For
			// example, with size 5 and index 1, the children are slots 3 and 4.
			while (true) {
				int child = (index + index) + 1;
				if (child >= sizeUpdater.get(this)) {
					break;
				}

				HeapNode[] nodes = this.heap;
				nodes.getClass();
				int right = child + 1;
				
				if (right < sizeUpdater.get(this)) {
					HeapNode rightNode = nodes[right];
					rightNode.getClass();
					HeapNode leftNode = nodes[child];
					leftNode.getClass();
					
					if (rightNode.compareTo(leftNode) < 0) {
						child = right;
					}
				}

				current = nodes[index];
				current.getClass();
				HeapNode childNode = nodes[child];
				childNode.getClass();
				
				if (current.compareTo(childNode) <= 0) {
					break;
				}

				this.swap(index, child);
				index = child;
			}
		}

		// Clears the heap link, sets the index to -1 and nulls the slot, so the array stops
		// referencing the node.
		HeapNode node = heapArray[sizeUpdater.get(this)];
		node.getClass();
	
		node.setHeap(null);
		node.index = -1;
		heapArray[sizeUpdater.get(this)] = null;
		return node;
	
	}
	
	/**
	 * Climbs while the parent compares strictly greater, so equal keys stop the climb. For
	 * example, index 6 is compared with slot 2 and then with slot 0.
	 */
	public final void siftUp(int index) {
		while (index > 0) {
			HeapNode[] nodes = this.heap;
			nodes.getClass();
			int parent = (index - 1) / 2;
			Comparable parentNode = nodes[parent];
			parentNode.getClass();
			HeapNode node = nodes[index];
			node.getClass();
			
			if (parentNode.compareTo(node) <= 0) {
				break;
			}

			this.swap(index, parent);
			index = parent;
		}
	}
	
	/**
	 * Keeps each node's index field in step with the array, which removeAt relies on.
	 */
	public final void swap(int first, int second) {
        HeapNode[] nodes = this.heap;
        nodes.getClass();
        HeapNode secondNode = nodes[second];
        secondNode.getClass();
        HeapNode firstNode = nodes[first];
        firstNode.getClass();
        nodes[first] = secondNode;
        nodes[second] = firstNode;
        secondNode.index = first;
        firstNode.index = second;
    }
	
	
}
