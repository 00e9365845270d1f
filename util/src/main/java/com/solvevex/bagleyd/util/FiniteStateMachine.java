/*
 * Holds one rule entry of a finite state machine: a color byte, a direction and a next-state byte.
 * Anyone can read these, but only classes in this package can change them.
 */
package com.solvevex.bagleyd.util;

public class FiniteStateMachine
{
  private byte color;
  private short direction;
  private byte next;

  public FiniteStateMachine(byte color, short direction, byte next)
  {
    this.color = color;
    this.direction = direction;
    this.next = next;
  }
  
  public byte getColor()
  {
    return(color);
  }
  
  void setColor(byte color)
  {
    this.color = color;
  }

  public short getDirection()
  {
    return(direction);
  }
  
  void setDirection(short direction)
  {
    this.direction = direction;
  }

  public byte getNext()
  {
    return(next);
  }
  
  void setNext(byte next)
  {
    this.next = next;
  }

}
