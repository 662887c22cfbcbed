/*
 * Persists a high score, the time it was set and the volume as one record in an RMS record store.
 * The record is loaded on first use and rewritten after each change. getInstance opens the store
 * lazily and release closes it, after which the next getInstance reopens and reloads it. Errors
 * are printed and otherwise ignored, leaving fields as they were.
 */
package app.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Saves and restores the best score and the volume
 * 
 */
public class SaveData
{
  private static SaveData instance = null;
  
  RecordStore store = null;
  int score;
  long timestamp;
  int volume;
  
  protected SaveData()
  {
    try 
    {
      // true creates the store if it does not exist yet.
      store = RecordStore.openRecordStore("savedata",true);
      
      // An empty store gets defaults (score 0, timestamp 0, volume 2) written as a new record;
      // otherwise record 1 is read back.
      if( store.getNumRecords() == 0 )
      {
        score = 0;
        timestamp = 0;
        volume = 2;
        // In a newly created store the first added record gets ID 1, the ID that every later save
        // and load use.
        save(true);
      }
      else
      {
        load();
      }
    } 
    catch (RecordStoreException e) 
    {
      // If the store cannot be opened, fields keep their Java defaults, so volume is 0 here, not 2.
      System.out.println(e);
      e.printStackTrace();
    }
  }
  
  public static SaveData getInstance()
  {
    if( instance == null )
    {
      instance = new SaveData();
    }

    return instance;
  }

  public static void release()
  {
    if( instance != null )
    {
      try
      {
        if( instance.store != null )
        {
          instance.store.closeRecordStore();
        }
      }
      catch (RecordStoreException e)
      {
        System.out.println(e);
        e.printStackTrace();
      }
      // Dropping the instance makes the next getInstance open the store again.
      instance = null;
    }
  }

  public int getScore()
  {
    return score;  
  }
  
  public void setScore( int score )
  {
    this.score = score;
    // Setting a score also stamps the current time into the record.
    this.timestamp = System.currentTimeMillis();
    
    save(false);
  }

  public void setVolume( int volume )
  {
    this.volume = volume;
    
    // Each change rewrites the whole record, not just the changed field.
    save(false);
  }

  public int getVolume()
  {
    return volume;
  }
  
  private void save( boolean add )
  {
      byte[] data;
      
      data = toBytes();
  
      try 
      {
          
          if( add )
          {
             store.addRecord(data,0,data.length);
          }
          else
          {
            // setRecord replaces record 1 with the new 16 bytes.
            store.setRecord(1,data,0,data.length);
          }
      } 
      catch (RecordStoreException e) 
      {
          System.out.println(e);
          e.printStackTrace();
      }
  }
  
  /**
   * Layout is int score, long timestamp, int volume: 16 bytes. restore must read in the same order.
   */
  private byte[] toBytes()
  {
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    DataOutputStream os = new DataOutputStream(bo);  

    try 
    {
      os.writeInt(score);
      os.writeLong(timestamp);
      os.writeInt(volume);
    } 
    catch (IOException e) 
    {
      System.out.println(e);
      e.printStackTrace();
    }
    
    return bo.toByteArray(); 
  }
  
  private void load()
  {
    try 
    {
      // A record shorter than 16 bytes ends in an IOException inside restore, and the fields it
      // has not reached yet keep their previous values.
      restore(store.getRecord(1));
    } 
    catch (RecordStoreException e) 
    {
      System.out.println(e);
      e.printStackTrace();
    } 
  }
  
  private void restore(byte[] record)
  {
    ByteArrayInputStream bi = new ByteArrayInputStream(record);
    DataInputStream is = new DataInputStream(bi);  

    try 
    {
      score = is.readInt();
      timestamp = is.readLong();
      volume = is.readInt();
    } 
    catch (IOException e) 
    {
      System.out.println(e);
      e.printStackTrace();
    }
  }
}
