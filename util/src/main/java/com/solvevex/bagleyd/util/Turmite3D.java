/*
 * Keeps the mutable state of one turmite in a 3D grid: its column, row and stack position, a
 * direction, a gravity and a state byte, each with a getter and a public setter.
 */
package com.solvevex.bagleyd.util;

public class Turmite3D
{
  private int col;
  private int row;
  private int stack;
  private short direction;
  private short gravity;
  private byte state;

  public Turmite3D(int col, int row, int stack, short direction, short gravity, byte state)
  {
    this.col = col;
    this.row = row;
    this.stack = stack;
    this.direction = direction;
    this.gravity = gravity;
    this.state = state;
  }

  public int getColumn()
  {
    return(col);
  }

  public int getRow()
  {
    return(row);
  }

  public int getStack()
  {
    return(stack);
  }

  /**
   * Column, row and stack are set together, so the whole position changes in one call.
   */
  public void setPosition(int col, int row, int stack)
  {
    this.col = col;
    this.row = row;
    this.stack = stack;
  }
  
  public short getDirection()
  {
    return(direction);
  }
  
  public void setDirection(short direction)
  {
    this.direction = direction;
  }

  public short getGravity()
  {
    return(gravity);
  }
  
  public void setGravity(short gravity)
  {
    this.gravity = gravity;
  }

  public byte getState()
  {
    return(state);
  }
  
  public void setState(byte state)
  {
    this.state = state;
  }

}
