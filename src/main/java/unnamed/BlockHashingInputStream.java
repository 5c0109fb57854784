/*
 * Passes reads through from the wrapped stream while cutting the data into fixed-size blocks, and
 * for each block writes a record to the output stream with a rolling checksum from RollingChecksum
 * and an MD5 sum. The MD5 comes from the platform MessageDigest, or from the Bouncy Castle
 * MD5Digest when the platform lacks MD5, so exactly one of the two digest fields is set. Between
 * reads the stream keeps how much of the current block is still missing and the stream offset
 * where that block started. At end of stream one more record covers a partly filled block. With a
 * null output stream, reads pass straight through with no hashing.
 */
package unnamed;

import org.bouncycastle.crypto.digests.MD5Digest;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BlockHashingInputStream extends FilterInputStream
{
   private MessageDigest digest ;
   private MD5Digest md5Digest ;
   private byte[] buffer ;
   
   private BlockTracker blockTracker ;  
   /**
    * remaining is the number of bytes still needed to fill the current block; it starts at
    * blockSize and returns to it after each record.
    */
   private int blockSize, remaining ;
   /**
    * Stream offset of the first byte of the current block; it grows by blockSize after each
    * full-block record.
    */
   private long totalBytes = 0 ; 
   private DataOutputStream out ;
   
   public BlockHashingInputStream(InputStream in, DataOutputStream out, int blockSize)
   {
      super(in) ;
      this.out = out ; 
      this.blockSize = blockSize ;
      this.remaining = blockSize ; 
      buffer = new byte[blockSize] ;
      
      try
      {
         digest = MessageDigest.getInstance("MD5") ; 
      }
      catch (NoSuchAlgorithmException nsaex)
      {
         // Fallback digest, used only when the platform has no MD5; every later hashing step
         // checks digest for null to choose between the two.
         md5Digest = new MD5Digest() ; 
      }
      
      this.blockTracker = new RollingChecksum(blockSize);      
   }   
   
   public final int read(byte[] b, int off, int len) throws IOException
   {   
      int readCount = super.read(b, off, len) ; 
     
      if (out == null) return readCount ; 
      
      if (readCount == -1)
      {
         // If no bytes belong to the current block, end of stream writes nothing. Empty input, or
         // input that ends exactly on a block boundary, therefore adds no trailing record.
         if (this.blockSize == this.remaining)
         {
            return -1 ; 
         }
      }
      
      int offset = off ; 
      int count = readCount ; 
       
      // End of stream with a partly filled block: the record's length is the bytes hashed so far.
      // For example, with blockSize 1024 and 300 bytes in the block, remaining is 724, so the
      // length is 1024 - 724 = 300.
      if (readCount == -1)
      {
         int checksum = this.blockTracker.getChecksum() ; 
         byte[] md5sum = new byte[16] ; 
         
         if (this.digest != null)
         {
            md5sum = this.digest.digest() ;
         }
         else
         {
            this.md5Digest.doFinal(md5sum, 0) ; 
         }
         
         BlockRecord record = new BlockRecord(checksum, md5sum, totalBytes, this.blockSize-this.remaining) ; 
         record.writeTo(this.out) ;
         this.remaining = this.blockSize ; 
         
         return -1 ; 
      } 
       
      
      while (count > 0)
      {        
         // The whole chunk fits in the current block, so it is hashed in one go. When it exactly
         // fills the block, the code falls through and closes the block with zero further bytes.
         if (this.remaining >= count)
         {
            if (this.digest != null)
            {
               this.digest.update(b, offset, count) ;
            }
            else
            {
               this.md5Digest.update(b, offset, count) ; 
            }
            this.blockTracker.update(b, offset, count) ;
            this.remaining -= count ; 
            
            // Go back and look for more    
            if (this.remaining > 0) break ; 
            
            // The block is exactly full and this read is used up
            offset += count ; 
            count = 0 ; 
         }         
      
         
         // Otherwise the chunk overruns the block: only remaining bytes are hashed here, and the
         // rest stays in count for the next pass. For example, with remaining 100 and count 500,
         // 100 bytes close the block, offset moves by 100, and the other 400 start a fresh block.
         if (this.digest != null)
         {   
            this.digest.update(b, offset, this.remaining) ;
         }
         else
         {
            this.md5Digest.update(b, offset, this.remaining) ;
         }
         
         
         this.blockTracker.update(b, offset, this.remaining) ; 
                   
         int checksum = this.blockTracker.getChecksum() ;
         // Both the checksum and the MD5 restart for each block, so every record describes its own
         // block only.
         this.blockTracker.reset() ; 
         
         
         byte[] md5sum = new byte[16] ; 
         if (this.digest != null)
         {
            md5sum = this.digest.digest() ;
            this.digest.reset() ; 
         }
         else
         {
            this.md5Digest.doFinal(md5sum, 0) ;
            this.md5Digest.reset() ;
         }
         
     
         // A full block's record always has length blockSize and starts at the offset held in
         // totalBytes.
         BlockRecord record = new BlockRecord(checksum, md5sum, this.totalBytes, this.blockSize) ; 
         record.writeTo(out) ;
         
         this.totalBytes += this.blockSize ; 
         
         offset += this.remaining ; 
         count -= this.remaining ; 
         
         // Reset the remaining bytes
         this.remaining = this.blockSize ; 
      }
      
      // Returns the wrapped stream's count unchanged; the caller's bytes are read for hashing but
      // never altered.
      return readCount;      
   }
   
   public final int read(byte[] b) throws IOException
   {      
      // Routes whole-array reads through the three-argument read so that they are hashed too.
      return read(b, 0, b.length) ; 
   }
   
   
   public final void close() throws IOException
   {
      super.close();      
   }
}
